package com.solvotor.common.model.dto

import androidx.annotation.Keep

/**
 * 动态评论点赞/取消点赞
 */
@Keep
data class DynamicCommentLikeDto(
    val commentId: Long,
    // true 点赞, false 取消点赞
    val liked: Boolean
)
