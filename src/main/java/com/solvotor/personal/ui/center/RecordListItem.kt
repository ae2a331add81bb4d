/*
 * Draws the works section as one lazy list item, giving it the counts, reward text and works from
 * the screen state.
 */
package com.solvotor.personal.ui.center

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class RecordListItem(
    private val state: CreationCenterUiState,
    private val onItemClick: () -> Unit
) {
    @Composable
    fun LazyItemScope.RenderItem() {
        // The trailing lambda forwards every tap to onItemClick.
        MyWorksSection(
            participationCount = state.participationCount,
            totalRewardText = state.totalRewardEarnings,
            readCount = state.readCount,
            works = state.myWorks
        ) { onItemClick() }
    }
}
