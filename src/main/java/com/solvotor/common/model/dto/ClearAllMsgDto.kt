/*
 * Holds a conversation ID with an optional message ID and keepHistory/pinned flags, all defaulting
 * to null.
 */
package com.solvotor.common.model.dto

data class ClearAllMsgDto(
    val conversationId:Long,
    val messageId:Int?=null,
    val keepHistory:Boolean?=null,
    val pinned:Boolean?=null
)
