/*
 * Holds a co-creation room's counts, member lists, story details and the user's join status, all
 * nullable and defaulting to null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * A plain class, not a data class, so instances compare by identity and get no generated copy or
 * toString.
 */
@Keep
class UserCoCreateInfoRespVO(
    val heats: Long? = null,
    val characters: Long? = null,
    val id: Long? = null,
    val maxMember: Long? = null,
    val memberCount: Long? = null,
    val members: List<UserRoomMemberRespVO>? = null,
    val onlineMembers: List<UserRoomMemberRespVO>? = null,
    val onlineCount: Long? = null,
    val memberList: List<UserRoomMemberRespVO>? = null,
    val myJoinStatus: Long? = null,
    val userId: Long? = null,
    val storyId: Long? = null,
    val storyTags: List<String>? = null,
    val title: String? = null,
    val storyCover: String? = null,
    val cover: String? = null,
    val remark: String? = null
) {
}
