/*
 * Closed set of UI events for the dynamic detail screen, covering load, likes, sending and
 * deleting comments, and paging comments and replies; because the class is sealed, a when over
 * these events can be exhaustive.
 */
package com.solvotor.create.ui.dynamic

import mvi.UiEvent

sealed class DynamicDetailEvent : UiEvent {
    data class Load(val dynamicId: Long) : DynamicDetailEvent()

    data class ToggleLike(val liked: Boolean) : DynamicDetailEvent()

    /**
     * All three reply fields default to null, so this event can be built from the content alone.
     */
    data class SendComment(
        val content: String,
        val parentId: Long? = null,
        val replyUserId: Long? = null,
        val replyCommentId: Long? = null
    ) : DynamicDetailEvent()

    data class DeleteComment(val commentId: Long, val parentId: Long?) : DynamicDetailEvent()
    data object DeleteDynamic : DynamicDetailEvent()
    data class LoadReplies(val parentId: Long) : DynamicDetailEvent()
    data object LoadMoreComments : DynamicDetailEvent()

    data class LoadMoreReplies(val parentId: Long) : DynamicDetailEvent()

    data class ToggleCommentLike(val commentId: Long, val liked: Boolean) : DynamicDetailEvent()
}
