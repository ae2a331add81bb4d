/*
 * Wraps a pager state in a suspend callable that animates to page index 0.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.pager.PagerState

internal class ScrollToFirstPage(private val pagerState: PagerState) {
    suspend operator fun invoke() {
        pagerState.animateScrollToPage(0)
    }
}
