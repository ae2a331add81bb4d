/*
 * Checks each emitted list index against the list's live item count. It calls onEndReached only
 * while enabled, not loading and not at the end, and calls onNearEnd whenever the end is not yet
 * reached.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

class LazyListEndEffect<T>(
    private val listState: LazyListState,
    private val enabled: Boolean,
    private val isLoading: Boolean,
    private val reachedEnd: Boolean,
    private val onEndReached: () -> Unit,
    private val onNearEnd: (() -> Unit)?
) : FlowCollector<Int?> {
    override suspend fun emit(index: Int?) {
        checkEndReached(index)
    }

    private suspend fun checkEndReached(index: Int?) {
        // 当滚动到最后一项（索引为总数量-1）时触发
        val totalItemsCount = listState.layoutInfo.totalItemsCount
        if (enabled && !isLoading && !reachedEnd && index != null && index >= totalItemsCount - 1) {
            onEndReached()
        }
        // 滚动到末尾时通知 onNearEnd
        if (!reachedEnd && index != null && index >= totalItemsCount - 1) {
            onNearEnd?.invoke()
        }
    }
}
