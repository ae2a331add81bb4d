/*
 * Holds a created order's id, number, user, amount, type, pay type and expiry; every field
 * defaults to zero or null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class OrderCreateRespVO(
    val id: Long = 0L,
    val orderNo: String? = null,
    val userId: Long = 0L,
    val amount: Double = 0.0,
    val type: Int = 0,
    val payType: String? = null,
    val expireTime: String? = null
)
