/*
 * Runs a caller-supplied transform on the single item at the tab's currentIndex and stores the
 * result, leaving every other item as it is.
 */
package com.solvotor.recreation.ui.videofeed

import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel
import com.solvotor.recreation.ui.videofeed.model.VoiceType

class ItemMapUpdater(
    private val voiceType: VoiceType,
    private val transform: (VideoFeedItemUiModel) -> VideoFeedItemUiModel,
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(prev: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        val cache = prev.tabCaches[voiceType] ?: VideoFeedTabCache()
        val i = cache.currentIndex
        // When currentIndex is outside items, for example 0 on an empty list, transform is not
        // called and the tab is kept unchanged.
        val updatedTab = if (i in cache.items.indices) {
            cache.copy(
                items = cache.items.toMutableList().also { it[i] = transform(cache.items[i]) }
            )
        } else cache
        return prev.copy(tabCaches = prev.tabCaches + (voiceType to updatedTab))
    }
}
