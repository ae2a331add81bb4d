/*
 * Describes one room member with nullable fields; role is numeric and joinTime stays text.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class RoomMemberInfo(
    val avatar: String? = null,
    val contributionRate: Double? = null,
    val joinTime: String? = null,
    val memberRole: Long? = null,
    val nickname: String? = null,
    val userId: Long? = null
)
