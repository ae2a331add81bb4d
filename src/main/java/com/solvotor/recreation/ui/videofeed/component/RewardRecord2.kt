package com.solvotor.recreation.ui.videofeed.component

import com.solvotor.recreation.ui.videofeed.model.VoiceType

/** Variants of the video feed top bar. */
internal interface VideoFeedTopBarMode {
    /**
     * Callbacks are data-class properties, so equality compares lambda references, and a freshly
     * created lambda makes modes unequal.
     */
    data class VoiceFeed(
        val selectedVoiceType: VoiceType,
        val onVoiceTypeSelected: (VoiceType) -> Unit,
        val onAddClick: () -> Unit,
    ) : VideoFeedTopBarMode

    data class WorkDetail(
        val onMoreClick: () -> Unit,
    ) : VideoFeedTopBarMode
}
