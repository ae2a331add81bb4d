/*
 * Per-tab state of the video feed: items, position, paging and loading flags; updaters copy it and
 * store it back keyed by voice type, starting from these defaults when absent.
 */
package com.solvotor.recreation.ui.videofeed

import app.carousel.BasUiState
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel

data class VideoFeedTabCache(
    val items: List<VideoFeedItemUiModel> = emptyList(),
    val currentIndex: Int = 0,
    val pageNo: Int = 1,
    val canLoadMore: Boolean = true,
    val isLoadingMore: Boolean = false,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val refreshEpoch: Int = 0,
    val basUiState: BasUiState = BasUiState.Loading,
    val hasLoadedOnce: Boolean = false
)
