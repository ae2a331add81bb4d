/*
 * For each emitted list of staggered-grid indices, looks up matching entries in items and sends
 * them with their positions to onItems.
 */
package com.solvotor.ui.widget

import kotlinx.coroutines.flow.FlowCollector

class StaggeredGridIndexedItemCollector<T>(
    private val offset: Boolean,
    private val onItems: ((List<Pair<T, Int>>) -> Unit)?,
    private val items: List<T>
) : FlowCollector<List<Int>> {
    override suspend fun emit(value: List<Int>) {
        mapIndicesToItems(value)
    }

    private suspend fun mapIndicesToItems(indices: List<Int>) {
        // When offset is true, each index is reduced by one, so index 1 yields items[0] and index
        // 0 is discarded.
        val offset = if (offset) 1 else 0
        val visibleItems = indices.mapNotNull { index ->
            val realIndex = index - offset
            if (realIndex in items.indices) {
                items[realIndex] to realIndex
            } else null
        }
        if (visibleItems.isNotEmpty()) {
            onItems?.invoke(visibleItems)
        }
    }
}
