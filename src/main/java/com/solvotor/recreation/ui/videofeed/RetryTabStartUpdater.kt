/*
 * Puts the voiceType tab back into loading by setting isLoading and the Loading screen state,
 * keeping its items and index. This gives the same result as InitialLoadStartUpdater.
 */
package com.solvotor.recreation.ui.videofeed

import app.carousel.BasUiState
import com.solvotor.recreation.ui.videofeed.model.VoiceType

class RetryTabStartUpdater(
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
