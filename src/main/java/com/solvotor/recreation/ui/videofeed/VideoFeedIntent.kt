package com.solvotor.recreation.ui.videofeed

import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.videofeed.model.VoiceType
import mvi.UiEvent

/**
 * Sealed, so every exhaustive when over these events must be updated whenever a subclass is added.
 */
sealed class VideoFeedIntent : UiEvent {
    /**
     * Events without arguments are data objects, so they compare equal and print readably.
     */
    data object LoadInitial : VideoFeedIntent()
    data object Refresh : VideoFeedIntent()
    data object LoadMore : VideoFeedIntent()
    data object Retry : VideoFeedIntent()

    /**
     * Nothing here checks index against the feed size; the receiver must bound it.
     */
    data class OnPageChanged(val index: Int) : VideoFeedIntent()

    data object OnFollowClick : VideoFeedIntent()
    data object OnLikeClick : VideoFeedIntent()
    data object OnCollectClick : VideoFeedIntent()
    data object OnAddClick : VideoFeedIntent()

    data object OpenCommentSheet : VideoFeedIntent()
    data object CloseCommentSheet : VideoFeedIntent()
    data object OpenDetailSheet : VideoFeedIntent()
    data object CloseDetailSheet : VideoFeedIntent()

    data object LoadMoreComments : VideoFeedIntent()
    data class LoadReplies(val parentId: Long) : VideoFeedIntent()
    data class LoadMoreReplies(val parentId: Long) : VideoFeedIntent()

    data class ToggleCommentLike(val commentId: Long, val liked: Boolean) : VideoFeedIntent()

    /**
     * parentId is nullable here, unlike in LoadReplies and LoadMoreReplies, so handlers must cope
     * with a comment that carries no parent id.
     */
    data class DeleteComment(val commentId: Long, val parentId: Long?) : VideoFeedIntent()
    data class StartReply(val target: MediaWorkCommentVO) : VideoFeedIntent()
    data object StartCompose : VideoFeedIntent()
    data object CancelCompose : VideoFeedIntent()
    data class UpdateComposeText(val text: String) : VideoFeedIntent()
    data object SendComment : VideoFeedIntent()

    data object RetryDetailSheetRecommend : VideoFeedIntent()
    data class ToggleDetailSheetRecommendLike(val item: RecommendMediaWorkRespVO) : VideoFeedIntent()
    data class OnVoiceTypeSelected(val voiceType: VoiceType) : VideoFeedIntent()
}
