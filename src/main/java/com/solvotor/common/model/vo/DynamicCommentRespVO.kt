/*
 * Holds one comment on a dynamic: its author, content, optional parent and reply target, and like
 * and reply counts. Every field is nullable and defaults to null, so absent values stay null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class DynamicCommentRespVO(
    val id: Long? = null,
    val dynamicId: Long? = null,
    val userId: Long? = null,
    val userNickname: String? = null,
    val userAvatar: String? = null,
    val content: String? = null,

    // 发布定位
    val address: String? = null,

    // 回复信息
    val parentId: Long? = null,           // 父评论ID
    val replyUserId: Long? = null,        // 被回复的用户ID
    val replyUserNickname: String? = null,
    val replyCommentId: Long? = null,

    // 统计
    val likeCount: Int? = null,
    val replyCount: Int? = null,
    val liked: Boolean? = null, // 当前用户是否点赞

    val createTime: String? = null,
)
