/*
 * A sealed set of UiEvent cases, so a `when` over them can be exhaustive.
 */
package com.solvotor.personal.ui.work

import mvi.UiEvent

sealed class WorkReadEvent : UiEvent {
    data object LoadData : WorkReadEvent()
    data class TabSelected(val index: Int) : WorkReadEvent()
    /**
     * Either id may be null.
     */
    data class SetParams(val roomId: String?, val storyId: String?) : WorkReadEvent()
    data object OnChapterLoadMore : WorkReadEvent()
}
