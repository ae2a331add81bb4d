package com.solvotor.recreation.ui.videofeed

import com.solvotor.recreation.ui.videofeed.model.VoiceType

// Sets the liked flag of the given work in the given tab's cache and adjusts its like count.
class LikeStateUpdater(
    private val type: VoiceType,
    private val workId: Long,
    private val liked: Boolean
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(current: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        val state = current.tabCaches[type] ?: VideoFeedTabCache()
        val items = state.items
        val idx = items.indexOfFirst { it.workId == workId }
        // Only the work's item is replaced; a work no longer in the list keeps the list as is.
        val updatedItems = if (idx in items.indices) {
            items.toMutableList().also { list ->
                val item = items[idx]
                // The count never goes below zero: unliking at 0 stays 0, not -1.
                list[idx] = item.copy(
                    likeCount = (item.likeCount + if (liked) 1 else -1).coerceAtLeast(0),
                    isLiked = liked
                )
            }
        } else {
            items
        }
        val updatedState = state.copy(items = updatedItems)
        return current.copy(tabCaches = current.tabCaches + (type to updatedState))
    }
}
