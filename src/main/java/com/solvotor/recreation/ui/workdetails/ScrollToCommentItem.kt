/*
 * Scrolls a lazy list to the comment item, with animation.
 */
package com.solvotor.recreation.ui.workdetails

import androidx.compose.foundation.lazy.LazyListState

/**
 * 滚动至评论item
 * @param listState 滚动列表的listState
 */
suspend fun scrollToCommentItem(listState: LazyListState) {
    // (1 * 2) + 1 is index 3. The call suspends until the animation ends.
    listState.animateScrollToItem((1 * 2) + 1)
}
