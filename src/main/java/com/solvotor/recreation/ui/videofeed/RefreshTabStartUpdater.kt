/*
 * Sets isRefreshing on the voiceType tab. TabPageLoadedUpdater reads this flag from its previous
 * snapshot to advance refreshEpoch, and then clears it, as EmptyStateUpdater also does.
 */
package com.solvotor.recreation.ui.videofeed

import com.solvotor.recreation.ui.videofeed.model.VoiceType

class RefreshTabStartUpdater(
    private val voiceType: VoiceType,
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(prev: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        val cache = prev.tabCaches[voiceType] ?: VideoFeedTabCache()
        return prev.copy(tabCaches = prev.tabCaches + (voiceType to cache.copy(isRefreshing = true)))
    }
}
