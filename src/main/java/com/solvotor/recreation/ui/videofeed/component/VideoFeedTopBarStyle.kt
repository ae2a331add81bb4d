/*
 * Describes which top bar the video feed shows: a voice feed bar with voice type selection and add
 * callbacks, or a work detail bar with only a more callback.
 */
package com.solvotor.recreation.ui.videofeed.component

import com.solvotor.recreation.ui.videofeed.model.VoiceType

/** Variants of the video feed top bar. */
sealed interface VideoFeedTopBarStyle {
    data class VoiceFeed(
        val selectedVoiceType: VoiceType,
        val onVoiceTypeSelected: (VoiceType) -> Unit,
        val onAddClick: () -> Unit,
    ) : VideoFeedTopBarStyle

    data class WorkDetail(
        val onMoreClick: () -> Unit,
    ) : VideoFeedTopBarStyle
}
