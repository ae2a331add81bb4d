/*
 * Animates the pager to the given page and suspends until the animation ends.
 */
package com.solvotor.personal.ui.fans

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToPage(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
