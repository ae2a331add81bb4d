package com.solvotor.personal.ui.work

import kotlinx.coroutines.flow.FlowCollector

/**
 * Asks for neighbouring content when the visible range nears either end of the chapter window.
 */
class PageRangeCollector(
    private val state: WorkReadDetailUiState,
    private val onNearStart: () -> Unit,
    private val onNearEnd: () -> Unit,
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        handleRange(value)
    }

    suspend fun handleRange(pair: Pair<Int, Int>) {
        val (first, last) = pair
        // With an empty window nothing is requested; lastIndex would be -1 there.
        if (state.chaptersWindow.isNotEmpty()) {
            if (first <= 1) {
                onNearStart()
            }
            // Fires within two items of the end; with 5 items (lastIndex 4), last >= 3 triggers.
            if (last >= state.chaptersWindow.lastIndex - 1) {
                onNearEnd()
            }
        }
    }
}
