/*
 * Formats numbers with thousands separators and exactly two decimals in US symbols, e.g. 1234567
 * becomes "1,234,567.00", while null becomes "--".
 */
package com.solvotor.common.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

fun formatLong(value: Long?): String = formatTwoDecimals(value?.toDouble())

fun formatTwoDecimals(value: Double?): String {
    if (value == null) return "--"
    val symbols = DecimalFormatSymbols(Locale.US)
    val formatter = DecimalFormat("#,##0.00", symbols)
    return formatter.format(value)
}
