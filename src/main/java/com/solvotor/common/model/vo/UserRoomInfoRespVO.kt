/*
 * Holds one room's details as plain values; each field is nullable with a null default, so any
 * field may be left unset.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class UserRoomInfoRespVO(
    val createTime: String? = null,
    val id: Long? = null,
    val joinTime: String? = null,
    val maxMember: Long? = null,
    val memberCount: Long? = null,
    val myRole: Long? = null,
    val needOwnerAgree: Boolean? = null,
    val ownerAvatar: String? = null,
    val ownerNickname: String? = null,
    val remark: String? = null,
    val status: Long? = null,
    val storyID: Long? = null,
    val storyName: String? = null,
    val title: String? = null,
    val userID: Long? = null
)
