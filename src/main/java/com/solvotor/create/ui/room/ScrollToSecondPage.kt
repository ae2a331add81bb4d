/*
 * Wraps a pager state in a suspend callable that animates to page index 1.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.pager.PagerState

internal class ScrollToSecondPage(private val pagerState: PagerState) {
    suspend operator fun invoke() {
        pagerState.animateScrollToPage(1)
    }
}
