package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 参与人信息
 */
@Keep
data class ParticipantInfo(
    val nickname: String? = null,
    val userId: Long? = null,
    val avatar: String? = null
)
