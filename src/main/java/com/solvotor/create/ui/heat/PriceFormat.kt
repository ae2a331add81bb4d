/*
 * Turns amounts into price text without needless decimal places.
 */
package com.solvotor.create.ui.heat

import kotlin.math.floor

/** 价格格式化：整数显示为 0/32/58，小数保留两位 */
fun formatPrice(amount: Double): String = formatAmount(amount)

/**
 * Whole values drop decimals: 32.0 gives "32", 32.5 gives "32.50".
 */
fun formatAmount(amount: Double): String {
    return if (amount == floor(amount)) amount.toInt().toString()
    else String.format("%.2f", amount)
}
