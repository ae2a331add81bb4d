/*
 * Events sent to the reading screen's MVI state holder: load a chapter, report the visible window
 * index, switch page mode, and page backward or forward.
 */
package com.solvotor.personal.ui.work

import mvi.UiEvent

sealed class WorkReadAction:UiEvent{
    /**
     * The nullable ids and title must still be passed; only paging counts, page number and serial
     * state have defaults.
     */
    data class LoadData(
        val roomId: String?,
        val storyId: String?,
        val chapterId: String?,
        val chapterTitle: String?,
        val chapterPageNo: Int = 1,
        val prevCount: Int = 1,
        val nextCount: Int = 1,
        val serialState: WorkSerialState = WorkSerialState.Unknown,
    ) : WorkReadAction()

    data class UpdateCurrentWindowIndex(val index: Int) : WorkReadAction()
    data class ChangePageMode(val mode: WorkReadPageMode) : WorkReadAction()

    data object LoadPrevPage : WorkReadAction()
    data object LoadNextPage : WorkReadAction()
}
