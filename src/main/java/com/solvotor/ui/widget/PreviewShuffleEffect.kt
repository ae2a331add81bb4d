/*
 * After waiting 1500 ms, shuffles items in place and sets state to refresh success.
 */
package com.solvotor.ui.widget

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PreviewShuffleEffect(
    private val items: SnapshotStateList<String>,
    private val state: MutableState<ListState>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Cancelling the caller during this delay skips both the shuffle and the state update.
        delay(1500)
        items.shuffle()
        state.value = ListState.RefreshState.RefreshSuccess
    }
}
