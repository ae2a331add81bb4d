/*
 * Requires a dynamic ID and content, while reply fields default to null; @Keep stops code
 * shrinking from removing the class.
 */
package com.solvotor.common.model.dto

import androidx.annotation.Keep

@Keep
data class DynamicCommentCreateDto(
    val dynamicId: Long,
    val content: String,
    val parentId: Long? = null,      // 根评论 null / 回复 根id
    val replyUserId: Long? = null,
    val replyCommentId: Long? = null
)
