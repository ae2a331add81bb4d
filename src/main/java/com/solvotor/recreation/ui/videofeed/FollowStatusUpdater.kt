package com.solvotor.recreation.ui.videofeed

import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.videofeed.model.VoiceType

// Sets the follow status of the given work's item in the given tab's cache.
class FollowStatusUpdater(
    private val type: VoiceType,
    private val workId: Long,
    private val status: VideoFeedFollowStatus
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(current: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        // A tab with no cache yet gets a default one, so the result always holds an entry for this
        // tab.
        val state = current.tabCaches[type] ?: VideoFeedTabCache()
        val items = state.items
        val idx = items.indexOfFirst { it.workId == workId }
        // A work no longer in the list, or an empty list, leaves items unchanged.
        val updatedItems = if (idx in items.indices) {
            items.toMutableList().also { list ->
                list[idx] = items[idx].copy(followStatus = status)
            }
        } else {
            items
        }
        val updatedState = state.copy(items = updatedItems)
        return current.copy(tabCaches = current.tabCaches + (type to updatedState))
    }
}
