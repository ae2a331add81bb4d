/*
 * Order request fields; only type and payType have no null default.
 */
package com.solvotor.common.model.dto

data class OrderCreateDto(
    val type: Int,
    val payType: String,
    val roomId: Long? = null,
    val serviceId: Long? = null,
    val giftId: Long? = null,
    val giftNum: Int? = null,
)
