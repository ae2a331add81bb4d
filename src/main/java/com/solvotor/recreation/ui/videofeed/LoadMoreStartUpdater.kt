/*
 * Sets isLoadingMore on the voiceType tab, creating a default cache if none exists.
 * TabPageLoadedUpdater, EmptyStateUpdater and ResetTabFlagsUpdater each set the flag back to
 * false.
 */
package com.solvotor.recreation.ui.videofeed

import com.solvotor.recreation.ui.videofeed.model.VoiceType

class LoadMoreStartUpdater(
    private val voiceType: VoiceType,
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(prev: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        val cache = prev.tabCaches[voiceType] ?: VideoFeedTabCache()
        return prev.copy(tabCaches = prev.tabCaches + (voiceType to cache.copy(isLoadingMore = true)))
    }
}
