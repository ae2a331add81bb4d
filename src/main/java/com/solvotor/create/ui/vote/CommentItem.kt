/*
 * Immutable comment data for display, carrying like state and its nested replies.
 */
package com.solvotor.create.ui.vote

/**
 * Only avatar, liked and replies have defaults; callers must pass every other field.
 */
data class CommentItem(
    val id: String,
    val avatar: String = "",
    val nickname: String,
    val content: String,
    val timeAgo: String,
    val location: String,
    val likeCount: Int,
    val liked: Boolean = false,
    val replies: List<ReplyItem> = emptyList()
)
