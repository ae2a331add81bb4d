package com.solvotor.recreation.ui.videofeed

import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel

internal suspend fun VideoFeedViewModel.toggleLike(current: VideoFeedItemUiModel) {
    val newLiked = !current.isLiked
    // State changes only on success, on the selected tab's current item rather than the one
    // matching workId.
    when (getRecreationRepository().likeMediaWork(MediaWorkLikeDto(current.workId, newLiked))) {
        is ResultWrapper.Success -> updateState(LikeStateUpdater(
                (uiState.value as VideoFeedUiState).selectedVoiceType,
                newLiked
        ))
        is ResultWrapper.Failure -> Unit
    }
}
