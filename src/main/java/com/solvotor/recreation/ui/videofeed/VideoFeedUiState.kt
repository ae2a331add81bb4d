/*
 * Keeps the video feed screen's state, with one cache per voice type. Every current* property
 * reads through the cache of selectedVoiceType, so changing that value points them at another
 * tab's items and index. The sheet and buffering flags are held once, outside the per-tab caches.
 */
package com.solvotor.recreation.ui.videofeed

import com.solvotor.recreation.ui.comment.MediaWorkCommentUiState
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel
import com.solvotor.recreation.ui.videofeed.model.VoiceType
import mvi.UiState
import app.carousel.BasUiState

data class VideoFeedUiState(
    val selectedVoiceType: VoiceType = VoiceType.MALE,
    val tabCaches: Map<VoiceType, VideoFeedTabCache> = VoiceType.entries.associateWith { VideoFeedTabCache() },
    val isCommentSheetShown: Boolean = false,
    val commentState: MediaWorkCommentUiState = MediaWorkCommentUiState(),
    val detailSheetState: VideoFeedDetailSheetUiState = VideoFeedDetailSheetUiState(),
    val isVideoBuffering: Boolean = false,
    val preloadCount: Int = 1,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading,
) : UiState {
    val currentTabCache: VideoFeedTabCache
        get() = tabCaches[selectedVoiceType] ?: VideoFeedTabCache()

    val currentIndex: Int
        get() = currentTabCache.currentIndex

    val currentTabReady: Boolean
        get() = currentTabCache.canLoadMore

    val currentItem: VideoFeedItemUiModel?
        get() = currentItems.getOrNull(currentIndex)

    val currentItems: List<VideoFeedItemUiModel>
        get() = currentTabCache.items

    val currentTabPlaying: Boolean
        get() = currentTabCache.isLoadingMore

}
