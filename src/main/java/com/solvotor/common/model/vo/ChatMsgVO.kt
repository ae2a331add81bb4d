package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 聊天消息VO
 */
@Keep
data class ChatMsgVO(
    val id: Long,
    val conversationId: Long,
    val senderType: Int,
    val messageType: Int,
    val content: String?,
    val mediaUrl: String?,
    val mediaDuration: Long?,
    val isRead: Boolean?,
    val isHistory: Boolean?,
    val status: Int?,
    val createTime: String?,
    val aiMessageId: String?
)
