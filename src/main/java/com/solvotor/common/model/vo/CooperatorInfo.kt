/*
 * Holds a cooperator's avatar, nickname and user ID, each optional and defaulting to null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class CooperatorInfo(
    val avatar: String? = null,
    val nickname: String? = null,
    val userId: Long? = null,
)
