/*
 * Carries a withdrawal failure reason and arrival status, each defaulting to null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class ExtraData(
    // 提现失败原因
    val failReason: String? = null,

    // 提现到账状态
    val withdrawStatus: Long? = null
)
