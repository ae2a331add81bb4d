/*
 * Targets a conversation, with an optional message id and keep-history and pinned flags, each
 * defaulting to null.
 */
package com.solvotor.common.model.dto

data class ChatMessageOperationDTO(
    val conversationId: Long, // 会话ID
    val keepHistory: Boolean? = null, // 是否保持历史记录
    val messageId: Long? = null, // 消息ID
    val pinned: Boolean? = null // 是否置顶
)
