/*
 * Holds one interaction message item as an immutable data class, so its generated equality and
 * copy cover every field.
 */
package com.solvotor.message.ui.interaction

/**
 * Six fields are required; the rest default to null, empty text, false or zero.
 */
data class InteractionMessageItemUi(
    val id: String,
    val senderId: String,
    val senderAvatar: String,
    val senderName: String,
    val content: String,
    val time: String,
    val badge: InteractionBadgeType? = null,
    val isTargetContent: Boolean = false,
    val targetTail: String = "",
    val preview: String = "",
    val interactionType: Int? = null,
    val businessType: Int? = null,
    val businessId: String = "",
    val jumpUrl: String = "",
    val hasTarget: Boolean = false,
    val parentId: Long = 0,
    val commentId: Long = 0
)
