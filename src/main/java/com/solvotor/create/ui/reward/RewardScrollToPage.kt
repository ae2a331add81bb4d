package com.solvotor.create.ui.reward

import androidx.compose.foundation.pager.PagerState

/**
 * 滚动到指定页的挂起函数。
 *
 * @param pagerState 分页器状态
 * @param page       目标页索引
 */
suspend fun scrollToPage(pagerState: PagerState, page: Int) {
    // Animates instead of jumping, and suspends until the scroll ends.
    pagerState.animateScrollToPage(page)
}
