/*
 * Clears only isLoadingMore on the voiceType tab, leaving isLoading, isRefreshing and the screen
 * state as they are. A missing tab is created with defaults.
 */
package com.solvotor.recreation.ui.videofeed

import com.solvotor.recreation.ui.videofeed.model.VoiceType

class ResetTabFlagsUpdater(
    private val voiceType: VoiceType,
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(prev: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        val cache = prev.tabCaches[voiceType] ?: VideoFeedTabCache()
        return prev.copy(tabCaches = prev.tabCaches + (voiceType to cache.copy(isLoadingMore = false)))
    }
}
