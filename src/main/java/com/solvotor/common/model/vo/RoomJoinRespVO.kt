/*
 * Carries a join result as a nullable numeric status and room id.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class RoomJoinRespVO(
    val joinStatus: Long?= null,
    val roomId: Long?= null
)
