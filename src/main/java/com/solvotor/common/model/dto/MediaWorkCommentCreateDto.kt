/*
 * Holds comment text for a work id; parent and reply ids default to null.
 */
package com.solvotor.common.model.dto

import androidx.annotation.Keep

@Keep
data class MediaWorkCommentCreateDto(
    val mediaWorkId: Long,
    val content: String,
    val parentId: Long? = null,
    val replyUserId: Long? = null,
    val replyCommentId: Long? = null
)
