/*
 * Stores index as the tab's currentIndex without checking it against items. The item updaters that
 * read currentIndex skip their change when it falls outside the list.
 */
package com.solvotor.recreation.ui.videofeed

import com.solvotor.recreation.ui.videofeed.model.VoiceType

class TabIndexUpdater(
    private val voiceType: VoiceType,
    private val index: Int,
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(prev: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        val cache = prev.tabCaches[voiceType] ?: VideoFeedTabCache()
        return prev.copy(tabCaches = prev.tabCaches + (voiceType to cache.copy(currentIndex = index)))
    }
}
