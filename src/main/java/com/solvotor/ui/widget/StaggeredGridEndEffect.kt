/*
 * Checks each emitted staggered-grid index against the grid's live item count. onEndReached needs
 * enabled, not loading and not at the end, while onNearEnd only needs not at the end.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import kotlinx.coroutines.flow.FlowCollector

class StaggeredGridEndEffect<T>(
    private val listState: LazyStaggeredGridState,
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
        val totalItemsCount = listState.layoutInfo.totalItemsCount
        // A null index fires neither callback; with 0 items, any non-negative index passes the
        // check.
        if (enabled && !isLoading && !reachedEnd && index != null && index >= totalItemsCount - 1) {
            onEndReached()
        }
        if (!reachedEnd && index != null && index >= totalItemsCount - 1) {
            onNearEnd?.invoke()
        }
    }
}
