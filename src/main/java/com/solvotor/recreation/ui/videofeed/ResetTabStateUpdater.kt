/*
 * Only isLoadingMore is cleared on the voiceType tab. Items, index, isLoading and isRefreshing
 * keep their values, and an absent tab gets a default cache.
 */
package com.solvotor.recreation.ui.videofeed

import com.solvotor.recreation.ui.videofeed.model.VoiceType

class ResetTabStateUpdater(
    private val voiceType: VoiceType,
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(prev: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        val cache = prev.tabCaches[voiceType] ?: VideoFeedTabCache()
        return prev.copy(tabCaches = prev.tabCaches + (voiceType to cache.copy(isLoadingMore = false)))
    }
}
