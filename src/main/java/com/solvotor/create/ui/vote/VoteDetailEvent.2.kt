/*
 * Closed set of vote-detail actions, each an mvi.UiEvent, so a when over VoteDetailEvent can be
 * checked exhaustively.
 */
package com.solvotor.create.ui.vote

sealed class VoteDetailEvent : mvi.UiEvent {
    data class DoVote(val voteCardNum: Int) : VoteDetailEvent()
    data object LoadData : VoteDetailEvent() {
        override fun toString(): String = "LoadData"
    }
    /**
     * Only giftId and payType are required; giftNum defaults to 1 and giftPrice to 0.0.
     */
    data class SubmitRewardOrder(
        val giftId: Long,
        val payType: String,
        val giftNum: Int = 1,
        val giftPrice: Double = 0.0,
    ) : VoteDetailEvent()
    data class ToggleDiscussionLike(val discussionId: Long, val liked: Boolean) : VoteDetailEvent()
    data class LoadReplies(val parentId: Long) : VoteDetailEvent()
    data class LoadMoreReplies(val parentId: Long) : VoteDetailEvent()
    data object LoadMoreComments : VoteDetailEvent() {
        override fun toString(): String = "LoadMoreComments"
    }
    /**
     * Only content is required; the three reply fields default to null independently.
     */
    data class SendComment(
        val content: String,
        val parentId: Long? = null,
        val replyUserId: Long? = null,
        val replyDiscussionId: Long? = null,
    ) : VoteDetailEvent()
    /**
     * parentId has no default, so callers must pass it, even as null.
     */
    data class DeleteComment(val discussionId: Long, val parentId: Long?) : VoteDetailEvent()
}
