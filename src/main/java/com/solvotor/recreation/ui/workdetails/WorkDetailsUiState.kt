/*
 * Immutable state for one work's details page, holding the work, its video feed model, comment and
 * detail sheet states, and buffering and deletion flags. mediaType and isOwnWork are derived on
 * read, and both prefer the work over the video item.
 */
package com.solvotor.recreation.ui.workdetails

import app.carousel.BasUiState
import com.solvotor.common.model.vo.MediaWorkVO
import com.solvotor.recreation.ui.comment.MediaWorkCommentUiState
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel
import com.solvotor.recreation.ui.videofeed.VideoFeedDetailSheetUiState
import mvi.UiState

/**
 * 作品详情页状态
 */
data class WorkDetailsUiState(
    val work: MediaWorkVO? = null,
    /** 与视频流同款模型 */
    val videoItem: VideoFeedItemUiModel? = null,
    val isCommentSheetShown: Boolean = false,
    val commentState: MediaWorkCommentUiState = MediaWorkCommentUiState(),
    val detailSheetState: VideoFeedDetailSheetUiState = VideoFeedDetailSheetUiState(),
    val isVideoBuffering: Boolean = false,
    val currentUserId: String = "",
    val isDeleting: Boolean = false,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading
) : UiState {

    val mediaType: Int?
        get() = work?.mediaType

    val isOwnWork: Boolean
        get() {
            // A SELF follow status marks the viewer's own work; the work's status wins over the
            // video item's when both are set.
            val status = work?.followStatus ?: videoItem?.followStatus?.rawValue
            if (status != null && status == VideoFeedFollowStatus.SELF.rawValue) {
                return true
            }
            val ownerUserId = work?.userId ?: videoItem?.userId ?: return false
            // Otherwise compare the owner and viewer ids; a non-numeric or non-positive viewer id,
            // such as "0", means not the viewer's work.
            val selfUserId = currentUserId.toLongOrNull() ?: return false
            return selfUserId > 0L && ownerUserId == selfUserId
        }
}
