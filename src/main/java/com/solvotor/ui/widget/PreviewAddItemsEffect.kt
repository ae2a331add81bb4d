/*
 * After waiting 1500 ms, appends three fixed strings to items and then sets state to load-more
 * success.
 */
package com.solvotor.ui.widget

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PreviewAddItemsEffect(
    private val items: SnapshotStateList<String>,
    private val state: MutableState<ListState>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Cancelling the calling coroutine during this delay leaves items and state unchanged.
        delay(1500)
        items.addAll(listOf("新食物1", "新食物2", "新食物3"))
        state.value = ListState.LoadMoreState.LoadMoreSuccess
    }
}
