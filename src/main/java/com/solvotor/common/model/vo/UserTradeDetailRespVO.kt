/*
 * Holds one trade record's details, with an ExtraData value nested inside; all fields are nullable
 * and default to null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class UserTradeDetailRespVO(
    val changeAmount: Double? = null,
    val dateline: Long? = null,
    val extraData: ExtraData? = null,
    val title: String? = null,
    val tradeNo: String? = null,
    val type: Long? = null
)
