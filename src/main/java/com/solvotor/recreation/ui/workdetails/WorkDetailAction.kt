/*
 * Defines the closed set of events the work-detail screen can emit as a UiEvent, covering loading
 * and retrying, follow, collect and like taps, comment threads, composing, and the detail sheet.
 * Events without a payload are data objects, while those that need a target carry its id, a flag,
 * text or a value object.
 */
package com.solvotor.recreation.ui.workdetails

import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import mvi.UiEvent

/**
 * Because the class is sealed, a when over these actions can be exhaustive, so adding a subtype
 * makes every such when handle it.
 */
sealed class WorkDetailAction : UiEvent {
    data object LoadDetail : WorkDetailAction()
    data object Retry : WorkDetailAction()
    data class LoadReplies(val parentId: Long) : WorkDetailAction()
    data class LoadMoreReplies(val parentId: Long) : WorkDetailAction()
    data object OnFollowClick : WorkDetailAction()
    data object OnCollectClick : WorkDetailAction()
    data object OnLikeClick : WorkDetailAction()
    data object OnCommentEntryClick : WorkDetailAction()
    data object OpenCommentSheet : WorkDetailAction()
    data object CloseCommentSheet : WorkDetailAction()
    data object LoadMoreComments : WorkDetailAction()
    data class ToggleCommentLike(val commentId: Long, val liked: Boolean) : WorkDetailAction()
    /**
     * Here parentId may be null, unlike in LoadReplies and LoadMoreReplies.
     */
    data class DeleteComment(val commentId: Long, val parentId: Long?) : WorkDetailAction()
    data object StartCompose : WorkDetailAction()
    data class UpdateComposeText(val text: String) : WorkDetailAction()
    data object CancelCompose : WorkDetailAction()
    data object SendComment : WorkDetailAction()
    data object OpenDetailSheet : WorkDetailAction()
    data object CloseDetailSheet : WorkDetailAction()
    data object RetryDetailSheetRecommend : WorkDetailAction()
    data object ConfirmDeleteWork : WorkDetailAction()
    data class ToggleDetailSheetRecommendLike(val item: RecommendMediaWorkRespVO) : WorkDetailAction()
    data class StartReply(val target: MediaWorkCommentVO) : WorkDetailAction()
}
