/*
 * Defines the closed set of MVI events the video feed screen can send. They cover feed loading,
 * paging and retry, page changes, actions on a work, the comment and detail sheets, comment
 * paging, likes, deletion and composing, detail-sheet recommendations, and voice type selection.
 * Because the class is sealed, any exhaustive `when` over it must change whenever a subclass is
 * added.
 */
package com.solvotor.recreation.ui.videofeed

import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.videofeed.model.VoiceType
import mvi.UiEvent

sealed class ReferenceItem : UiEvent {
    data object LoadInitial : ReferenceItem()
    data object Refresh : ReferenceItem()
    data object LoadMore : ReferenceItem()
    data object Retry : ReferenceItem()

    data class OnPageChanged(val index: Int) : ReferenceItem()

    /**
     * These four actions carry no id, so whoever handles them must resolve the target work from
     * its own state.
     */
    data object OnFollowClick : ReferenceItem()
    data object OnLikeClick : ReferenceItem()
    data object OnCollectClick : ReferenceItem()
    data object OnAddClick : ReferenceItem()

    data object OpenCommentSheet : ReferenceItem()
    data object CloseCommentSheet : ReferenceItem()
    data object OpenDetailSheet : ReferenceItem()
    data object CloseDetailSheet : ReferenceItem()

    data object LoadMoreComments : ReferenceItem()
    data class LoadReplies(val parentId: Long) : ReferenceItem()
    data class LoadMoreReplies(val parentId: Long) : ReferenceItem()

    data class ToggleCommentLike(val commentId: Long, val liked: Boolean) : ReferenceItem()

    /**
     * `parentId` is nullable, so a deletion can be sent with no parent id.
     */
    data class DeleteComment(val commentId: Long, val parentId: Long?) : ReferenceItem()
    data class StartReply(val target: MediaWorkCommentVO) : ReferenceItem()
    data object StartCompose : ReferenceItem()
    data object CancelCompose : ReferenceItem()
    data class UpdateComposeText(val text: String) : ReferenceItem()
    data object SendComment : ReferenceItem()

    data object RetryDetailSheetRecommend : ReferenceItem()
    data class ToggleDetailSheetRecommendLike(val item: RecommendMediaWorkRespVO) : ReferenceItem()
    data class OnVoiceTypeSelected(val voiceType: VoiceType) : ReferenceItem()
}
