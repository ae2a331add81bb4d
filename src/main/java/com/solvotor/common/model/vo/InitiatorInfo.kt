/*
 * Pairs a nullable nickname with a nullable user ID, both defaulting to null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class InitiatorInfo(
    val nickname: String? = null,
    val userId: Long? = null
)
