/*
 * Events the review screen sends: load the message from intent data, or submit an appeal.
 */
package com.solvotor.message.ui.system.review

import mvi.UiEvent

sealed class ReviewMessageEvent : UiEvent {
    data class LoadFromIntent(val data: ReviewMessageIntentData) : ReviewMessageEvent()

    data class OnAppealSubmit(val reason: String) : ReviewMessageEvent()
}
