/*
 * Holds one comment on a media work: its author, text, reply target, counts and nested replies of
 * the same type, so a thread forms a tree.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming these properties; each defaults to null, so
 * any subset may be filled.
 */
@Keep
data class MediaWorkCommentVO(
    val id: Long? = null,
    val mediaWorkId: Long? = null,
    val userId: Long? = null,
    val userNickname: String? = null,
    val userAvatar: String? = null,
    val content: String? = null,
    val parentId: Long? = null,
    val replyUserId: Long? = null,
    val replyUserNickname: String? = null,
    val replyCommentId: Long? = null,
    val likeCount: Int? = null,
    val replyCount: Int? = null,
    val replies: List<MediaWorkCommentVO>? = null,
    val liked: Boolean? = null,
    val createTime: String? = null,
    val address: String? = null
)
