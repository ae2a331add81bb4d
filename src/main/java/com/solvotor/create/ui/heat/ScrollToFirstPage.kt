/*
 * Animates the pager to page index 0 and suspends until the scroll finishes.
 */
package com.solvotor.create.ui.heat

import androidx.compose.foundation.pager.PagerState

internal suspend fun PagerState.scrollToFirstPage() {
    animateScrollToPage(0)
}
