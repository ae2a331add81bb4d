/*
 * Holds one room member's details; all fields are nullable and default to null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class UserRoomMemberRespVO(
    val avatar: String? = null,
    val joinTime: String? = null,
    val memberRole: Long? = null,
    val nickname: String? = null,
    val userID: Long? = null
)
