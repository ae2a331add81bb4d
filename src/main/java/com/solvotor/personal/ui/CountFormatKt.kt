package com.solvotor.personal.ui

/**
 * 计数：小于 1 万显示原数；≥1 万保留一位小数并使用「w」单位，负数按 0 处理。
 * 例如 13161 → 1.3w，5304 → 5304，不做 k 等缩写。
 */
fun formatInt(n: Int): String = formatLong(n.toLong())

fun formatLong(n: Long): String {
    val value = n.coerceAtLeast(0L)
    return when {
        // Rounded to one decimal in the default locale: 13161 → "1.3w", 99999 → "10.0w".
        value >= 10_000 -> String.format("%.1fw", value / 10_000.0)
        else -> value.toString()
    }
}

fun formatBoxedLong(n: Long?): String = formatLong(n ?: 0L)
