/*
 * Holds one parsed response record whose fields are all nullable and default to null, so absent
 * keys stay null. Counts and the liked flag arrive as strings, and only surpriseValue is numeric.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from renaming the fields that Gson matches by name.
 */
@Keep
data class RoomGiftRankRespVO (
    val id: String? = null,
    val userId: String? = null,
    val userNickname: String? = null,
    val roomId: String? = null,
    @SerializedName("avatar")
    val userAvatar: String? = null,
    val content: String? = null,
    val parentId: String? = null,
    val replyUserId: String? = null,
    val replyUserNickname : String? = null,
    val replyDiscussionId: String? = null,
    val likeCount: String? = null,
    val replyCount: String? = null,
    val liked: String? = null,
    val createTime: String? = null,
    val surpriseValue: Long? = null
)
