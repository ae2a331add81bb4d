package com.solvotor.message.ui

/**
 * One chat conversation of the message list, as toConversationItem builds it from the backend's
 * ChatConversationVO. conversationType 1 is a role chat (roleId), 2 a story chat (storyId).
 */
data class MessageItem(
    val itemId: String,
    val messageId: Int,
    val messageType: String,
    val senderName: String,
    val avatarUrl: String,
    val messagePreview: String,
    val timestamp: String,
    val unreadCount: Int,
    val conversationType: Int,
    val roleId: Long?,
    val storyId: Long?
)
