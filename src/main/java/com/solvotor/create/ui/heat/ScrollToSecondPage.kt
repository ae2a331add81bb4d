/*
 * Animates the pager to page index 1, the second page, and suspends until it finishes.
 */
package com.solvotor.create.ui.heat

import androidx.compose.foundation.pager.PagerState

internal suspend fun PagerState.scrollToSecondPage() {
    animateScrollToPage(1)
}
