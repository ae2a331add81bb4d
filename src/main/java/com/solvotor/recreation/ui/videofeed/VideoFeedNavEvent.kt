/*
 * Video feed navigation effects: to the work post screen or to certification.
 */
package com.solvotor.recreation.ui.videofeed

import mvi.UiEffect

sealed class VideoFeedNavEvent : UiEffect {
    data object NavigateToWorkPost : VideoFeedNavEvent()
    data class NavigateToCertification(val knownAuditStatus: Int? = null) : VideoFeedNavEvent()
}
