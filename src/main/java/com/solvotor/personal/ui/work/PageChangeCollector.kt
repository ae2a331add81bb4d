package com.solvotor.personal.ui.work

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards page changes unless the chapter window is empty or updates are suppressed.
 */
class PageChangeCollector(
    private val state: WorkReadDetailUiState,
    private val onPageChanged: (Int) -> Unit,
    private val suppressVertical: MutableState<Boolean>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        handlePageChange(value)
    }

    suspend fun handlePageChange(page: Int) {
        // A page change is dropped while the window is empty or checkSuppressVerticalIndex reports
        // suppression.
        if (state.chaptersWindow.isNotEmpty() && !suppressVertical.value) {
            onPageChanged(page)
        }
    }
}
