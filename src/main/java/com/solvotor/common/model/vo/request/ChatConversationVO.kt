/*
 * Describes one chat conversation, where only id and conversationType are required and every other
 * field defaults to null when omitted.
 */
package com.solvotor.common.model.vo.request

data class ChatConversationVO(
    val avatar: String? = null,
    val conversationType: Long,
    val createTime: String? = null,
    val id: Long,
    val lastMessage: String? = null,
    val lastMessageTime: String? = null,
    val lastMessageType: Long? = null,
    val name: String? = null,
    val pinned: Boolean? = null,
    val roleId: Long? = null,
    val storyId: Long? = null,
    val unreadCount: Long? = null,
)
