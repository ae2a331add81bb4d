/*
 * Page request for a conversation's messages; includeHistory is false when omitted.
 */
package com.solvotor.common.model.dto

data class ChatMsgDto(
    val pageNo: Int,
    val pageSize: Int,
    val conversationId: Long,
    val includeHistory: Boolean = false
)
