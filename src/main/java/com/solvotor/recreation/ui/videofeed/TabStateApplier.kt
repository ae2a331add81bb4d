/*
 * Applies an arbitrary transform to the voiceType tab cache, passing a default VideoFeedTabCache
 * when none exists, and stores the result under that key in a copied state.
 */
package com.solvotor.recreation.ui.videofeed

import com.solvotor.recreation.ui.videofeed.model.VoiceType

class TabStateApplier(
    private val voiceType: VoiceType,
    private val transform: (VideoFeedTabCache) -> VideoFeedTabCache,
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(prev: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        val cache = prev.tabCaches[voiceType] ?: VideoFeedTabCache()
        return prev.copy(tabCaches = prev.tabCaches + (voiceType to transform(cache)))
    }
}
