/*
 * Takes each emitted page index and reports the chapter that page belongs to unless horizontal
 * updates are suppressed, then requests more content when the index is within one page of either
 * end.
 */
package com.solvotor.personal.ui.work

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reports the chapter of the current page and asks for neighbouring content near either end.
 */
internal class PageIndexCollector(
    private val chapters: List<ReaderHorizontalPageItem>,
    private val onChapterIndexChanged: (Int) -> Unit,
    private val onNearStart: () -> Unit,
    private val onNearEnd: () -> Unit,
    private val suppressHorizontal: MutableState<Boolean>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        handlePageIndex(value)
    }

    suspend fun handlePageIndex(pageIndex: Int) {
        // Any out-of-range index, including every index on an empty list, returns with no
        // callbacks.
        val item = chapters.getOrNull(pageIndex) ?: return
        if (!suppressHorizontal.value) {
            onChapterIndexChanged(item.chapterIndex)
        }
        if (pageIndex <= 1) {
            onNearStart()
        }
        // With six pages lastIndex is 5, so indices 4 and 5 call onNearEnd; with three pages,
        // index 1 calls both callbacks.
        if (pageIndex >= chapters.lastIndex - 1) {
            onNearEnd()
        }
    }
}
