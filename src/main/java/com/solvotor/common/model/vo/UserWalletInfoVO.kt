/*
 * Holds wallet income and withdrawal amounts, both nullable and null by default.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class UserWalletInfoVO(
    val income: Double? = null,
    val withdraw: Double? = null,
)
