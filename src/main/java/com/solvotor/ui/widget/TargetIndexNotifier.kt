/*
 * When the emitted visible indices pass the check below, passes all of items, each paired with its
 * position, to onItems.
 */
package com.solvotor.ui.widget

import kotlinx.coroutines.flow.FlowCollector

class TargetIndexNotifier<T>(
    private val onItems: ((List<Pair<T, Int>>) -> Unit)?,
    private val items: List<T>,
    private val reversed: Boolean
) : FlowCollector<List<Int>> {
    override suspend fun emit(value: List<Int>) {
        notifyTargetIndex(value)
    }

    private suspend fun notifyTargetIndex(visibleIndices: List<Int>) {
        // Fires only when the index from orderedContentIndex(reversed) is visible.
        if (visibleIndices.any { it == orderedContentIndex(reversed) }) {
            // The whole list is sent, not only the visible entries, and each pair's index is its
            // position in items.
            onItems?.invoke(items.mapIndexed { index, s -> s to index })
        }
    }
}
