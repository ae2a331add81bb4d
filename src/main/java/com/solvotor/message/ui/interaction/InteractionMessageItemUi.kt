package com.solvotor.message.ui.interaction

/**
 * Only the first six fields are required; the rest default to null, false, zero or an empty
 * string.
 */
data class InteractionMessageItemUi(
    val id: String,
    val senderID: String,
    val avatarUrl: String,
    val nickname: String,
    val content: String,
    val date: String,
    val badgeType: InteractionBadgeType? = null,
    val isCommentStyle: Boolean = false,
    val actionText: String = "",
    val coverUrl: String = "",
    val interactionType: Int? = null,
    val businessType: Int? = null,
    val businessId: String = "",
    val jumpUrl: String = "",
    val hasTarget: Boolean = false,
    val parentId: Long = 0,
    val commentId: Long = 0
)
