package com.solvotor.personal.ui.story

import mvi.UiEvent

sealed class StoryDraftEvent : UiEvent {
    data object LoadData : StoryDraftEvent()
    data object OnRefresh : StoryDraftEvent()
    data object OnLoadMore : StoryDraftEvent()
    /**
     * Matches StoryItem.id of an item in the current list.
     */
    data class OnDeleteDraft(val draftId: Long) : StoryDraftEvent()
}
