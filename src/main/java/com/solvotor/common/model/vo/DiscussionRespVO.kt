package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 讨论响应VO
 */
@Keep
data class DiscussionRespVO(
    val id: Long? = null,
    val roomId: Long? = null,
    val userId: Long? = null,
    val userNickname: String? = null,
    val userAvatar: String? = null,
    val content: String? = null,
    val address: String? = null,
    val parentId: Long? = null,
    val replyUserId: Long? = null,
    val replyUserNickname: String? = null,
    val replyDiscussionId: Long? = null,
    val likeCount: Int? = null,
    val replyCount: Int? = null,
    val liked: Boolean? = null,
    val createTime: String? = null,
)
