/*
 * Lists the suggestion screen's user actions as a closed set of events, some carrying the text,
 * item or image path they change.
 */
package com.solvotor.personal.ui.setting.suggestion

import mvi.UiEvent

sealed class SuggestionEvent : UiEvent {
    data class OnProblemDescriptionChanged(val description: String) : SuggestionEvent()
    data class OnFeedbackItemSelected(val item: String) : SuggestionEvent()
    data class OnRemoveImage(val imagePath: String) : SuggestionEvent()
    data object LoadData : SuggestionEvent()
    data object OnAddImageClick : SuggestionEvent()
    data object OnSubmitClick : SuggestionEvent()
}
