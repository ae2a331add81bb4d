/*
 * Commits a fetched page to the voiceType tab. newItems replaces the whole list, all loading flags
 * are cleared, and pageNo, canLoadMore, refreshEpoch, hasLoadedOnce and the given screen state are
 * set.
 */
package com.solvotor.recreation.ui.videofeed

import app.carousel.BasUiState
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel
import com.solvotor.recreation.ui.videofeed.model.VoiceType

class TabPageLoadedUpdater(
    private val voiceType: VoiceType,
    private val reset: Boolean,
    private val newItems: List<VideoFeedItemUiModel>,
    private val total: Long,
    private val pageItems: List<VideoFeedItemUiModel>,
    private val previous: VideoFeedTabCache,
    private val pageNo: Int,
    private val basUiState: BasUiState,
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(prev: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        val cache = prev.tabCaches[voiceType] ?: VideoFeedTabCache()
        // A reset page starts the reader at the first item. Otherwise the stored position is kept,
        // even if newItems is shorter.
        val currentIndex = if (reset) 0 else cache.currentIndex
        // More pages exist only while the list is shorter than total and the last page was not
        // empty. For example, 20 items of 45 with a page of 20 gives true, while an empty page
        // gives false even below total.
        val hasMore = newItems.size < total && pageItems.isNotEmpty()
        // 刷新时递增 epoch
        val newEpoch = if (previous.isRefreshing) cache.refreshEpoch + 1 else cache.refreshEpoch
        return prev.copy(
            tabCaches = prev.tabCaches + (voiceType to cache.copy(
                items = newItems,
                currentIndex = currentIndex,
                pageNo = pageNo,
                canLoadMore = hasMore,
                isLoadingMore = false,
                isLoading = false,
                isRefreshing = false,
                refreshEpoch = newEpoch,
                basUiState = basUiState,
                hasLoadedOnce = true,
            ))
        )
    }
}
