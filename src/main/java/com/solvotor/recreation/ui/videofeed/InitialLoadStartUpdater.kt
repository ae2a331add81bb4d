/*
 * Marks the voiceType tab as loading by setting isLoading and the Loading screen state, and
 * creates a default tab cache if none exists. The other flags and the items are untouched.
 */
package com.solvotor.recreation.ui.videofeed

import app.carousel.BasUiState
import com.solvotor.recreation.ui.videofeed.model.VoiceType

class InitialLoadStartUpdater(
    private val voiceType: VoiceType,
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(prev: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        val cache = prev.tabCaches[voiceType] ?: VideoFeedTabCache()
        return prev.copy(
            tabCaches = prev.tabCaches + (voiceType to cache.copy(
                isLoading = true, basUiState = BasUiState.Loading,
            ))
        )
    }
}
