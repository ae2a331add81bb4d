/*
 * Names a conversation, an AI message id, and whether that message itself is included.
 */
package com.solvotor.common.model.dto

data class RollbackMsgDto(
    val conversationId: Long,
    val aiMessageId: String,
    val includeCurrent: Boolean
)
