package com.solvotor.recreation.ui.videofeed

import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel

internal suspend fun VideoFeedViewModel.toggleLike(current: VideoFeedItemUiModel) {
    val newLiked = !current.isLiked
    // The tab is read before the request. State changes only on success, on the item matching
    // workId, so a swipe or tab switch while the request runs does not move it onto another work.
    val voiceType = (uiState.value as VideoFeedUiState).selectedVoiceType
    when (getRecreationRepository().likeMediaWork(MediaWorkLikeDto(current.workId, newLiked))) {
        is ResultWrapper.Success -> updateState(LikeStateUpdater(
                voiceType,
                current.workId,
                newLiked
        ))
        is ResultWrapper.Failure -> Unit
    }
}
