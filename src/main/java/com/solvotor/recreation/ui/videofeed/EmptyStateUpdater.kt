/*
 * Ends any loading on the voiceType tab and picks its screen state from the items of source, not
 * from the items of the stored cache.
 */
package com.solvotor.recreation.ui.videofeed

import app.carousel.BasUiState
import com.solvotor.recreation.ui.videofeed.model.VoiceType

class EmptyStateUpdater(
    private val voiceType: VoiceType,
    private val source: VideoFeedTabCache,
    private val model: VideoFeedViewModel,
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(prev: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        val cache = prev.tabCaches[voiceType] ?: VideoFeedTabCache()
        // An empty source gives an error state whose retry callback sends a retry event to model.
        // Any items give the default state.
        val state = if (source.items.isEmpty()) BasUiState.Error(onRetry = RetryEventSender(model)) else BasUiState.DefaultBasUiState
        // Items and currentIndex are kept. Only the three loading flags are cleared and
        // hasLoadedOnce is set.
        return prev.copy(
            tabCaches = prev.tabCaches + (voiceType to cache.copy(
                isLoadingMore = false,
                isLoading = false,
                isRefreshing = false,
                basUiState = state,
                hasLoadedOnce = true,
            ))
        )
    }
}
