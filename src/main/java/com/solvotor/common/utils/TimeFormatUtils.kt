/*
 * Turns timestamp strings into labels: parseTimestamp converts epoch digits or date text to
 * milliseconds, and formatRelativeMillis buckets the age into minutes, hours or days, falling back
 * to a date once the age reaches a week.
 */
package com.solvotor.common.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// 时间统一按“刚刚/N分钟前/N小时前/N天前/日期”展示，无法解析的字符串去掉毫秒部分后原样返回。
fun formatTime(value: String?): String {
    val raw = value?.trim().orEmpty()
    if (raw.isBlank()) return ""
    val millis = parseTimestamp(raw)
    return if (millis != null) {
        formatRelativeMillis(millis)
    } else {
        raw.replace('T', ' ').substringBefore(".").trim()
    }
}

fun formatRelativeMillis(value: Long): String {
    if (value <= 0L) return ""
    val now = System.currentTimeMillis()
    // 差值为负时按 0 处理，避免展示“-n分钟前”。
    val diff = (now - value).coerceAtLeast(0L)
    val minute = 60 * 1000L
    val hour = 60 * minute
    val day = 24 * hour
    val week = 7 * day
    return when {
        diff < minute -> "刚刚"
        diff < hour -> "${diff / minute}分钟前"
        diff < day -> "${diff / hour}小时前"
        diff < week -> "${diff / day}天前"
        else -> {
            val target = Calendar.getInstance().apply { timeInMillis = value }
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            // The year is dropped only for dates in the current calendar year; older ones show the
            // full yyyy-MM-dd.
            val pattern = if (target.get(Calendar.YEAR) == currentYear) "MM-dd" else "yyyy-MM-dd"
            formatDate(value, pattern)
        }
    }
}

/**
 * Uses the default locale and time zone; a bad pattern gives an empty string instead of throwing.
 */
fun formatDate(value: Long, pattern: String): String = runCatching {
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(value))
}.getOrDefault("")

fun parseTimestamp(raw: String?): Long? {
    val value = raw?.trim().orEmpty()
    if (value.isBlank()) return null
    value.toLongOrNull()?.let { epoch ->
        // 10 位及以内按秒级时间戳处理，其余按毫秒处理。
        return when {
            epoch <= 0L -> null
            // e.g. a 10-digit value of 1700000000 becomes 1700000000000 ms, while a 13-digit value
            // passes through unchanged.
            value.length <= 10 -> epoch * 1000L
            else -> epoch
        }
    }
    // Cutting at the first '.', '+' or 'Z' drops fractional seconds and these zone suffixes, so
    // the rest is parsed in the device's zone.
    val normalized = value
        .replace('T', ' ')
        .substringBefore(".")
        .substringBefore("+")
        .substringBefore("Z")
        .trim()
    val patterns = listOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy/MM/dd HH:mm:ss",
        "yyyy-MM-dd HH:mm",
        "yyyy/MM/dd HH:mm",
        "yyyy-MM-dd",
        "yyyy/MM/dd",
    )
    // Patterns are tried longest first, and the first that parses wins, so a full date-time keeps
    // its time part.
    for (pattern in patterns) {
        val millis = runCatching {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(normalized)?.time
        }.getOrNull()
        if (millis != null) return millis
    }
    return null
}
