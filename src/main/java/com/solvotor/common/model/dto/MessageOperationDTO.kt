package com.solvotor.common.model.dto

/**
 * 消息操作 DTO
 */
data class MessageOperationDTO(
    val messageIds: List<Long>? = null,
    val messageType: String
)
