/*
 * Requires a room ID and content; the parent and reply IDs default to null.
 */
package com.solvotor.common.model.dto

data class DiscussionCreateDto(
    val roomId: Long,
    val content: String,
    val parentId: Long? = null,
    val replyUserId: Long? = null,
    val replyDiscussionId: Long? = null
)
