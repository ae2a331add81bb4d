/*
 * Converts server conversation records into rows for the message list. Each row gets a preview
 * text, an id and an unread count clamped to Int range, and a short time label. formatTime gets
 * its millis from parseTimestamp, which accepts numeric timestamps in seconds or milliseconds as
 * well as several date-string layouts. It then labels the time as a full date, clock time, "昨天", a
 * weekday or month-day, depending on its age. Input that cannot be parsed is shown as its trimmed
 * raw text.
 */
package com.solvotor.message.ui

import com.solvotor.common.model.vo.request.ChatConversationVO
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Trimmed text always wins; the type picks a placeholder only when the text is blank, so ("  ", 3)
 * gives "[图片]" and other types give "".
 */
fun formatLastMessage(text: String?, type: Long?): String {
    val normalizedText = text?.trim().orEmpty()
    if (normalizedText.isNotBlank()) {
        return normalizedText
    }

    return when (type) {
        2L -> "[语音]"
        3L -> "[图片]"
        else -> ""
    }
}

private fun formatTime(timestamp: String?): String {
    // Unparseable input and times at or before the epoch (from date strings) are shown as the
    // trimmed raw text instead of a label.
    val millis = parseTimestamp(timestamp) ?: return timestamp?.trim().orEmpty()
    if (millis <= 0L) return timestamp?.trim().orEmpty()
    val now = System.currentTimeMillis()
    // Future times count as zero age, so they get a clock-time label when they fall in the current
    // year.
    val diffMillis = (now - millis).coerceAtLeast(0L)

    val nowDate = java.util.Calendar.getInstance().apply { timeInMillis = now }
    val target = java.util.Calendar.getInstance().apply { timeInMillis = millis }

    // The year check comes first, so 23:00 on the last day of one year seen at 01:00 the next day
    // shows a full date. Age is elapsed time, not calendar days: 20 hours ago gives HH:mm even if
    // that was yesterday's date, and 30 hours ago gives "昨天".
    return when {
        nowDate.get(java.util.Calendar.YEAR) != target.get(java.util.Calendar.YEAR) ->
            Date(millis).formatDate("yyyy-MM-dd")
        diffMillis < 24 * 60 * 60 * 1000L -> Date(millis).formatDate("HH:mm")
        diffMillis < 2 * 24 * 60 * 60 * 1000L -> "昨天"
        diffMillis < 7 * 24 * 60 * 60 * 1000L -> weekdayName(target)
        else -> Date(millis).formatDate("MM-dd")
    }
}

fun toConversationItem(vo: ChatConversationVO): MessageItem {
    // itemId keeps the full Long value as text, while messageId is clamped into Int bounds.
    val resolvedConversationId = when {
        vo.id > Int.MAX_VALUE.toLong() -> Int.MAX_VALUE
        vo.id < Int.MIN_VALUE.toLong() -> Int.MIN_VALUE
        else -> vo.id.toInt()
    }
    return MessageItem(
        itemId = vo.id.toString(),
        messageId = resolvedConversationId,
        messageType = vo.conversationType.toString(),
        senderName = vo.name.orEmpty().trim().ifBlank { "--" },
        avatarUrl = vo.avatar.orEmpty().trim(),
        messagePreview = formatLastMessage(vo.lastMessage, vo.lastMessageType),
        timestamp = formatTime(vo.lastMessageTime),
        unreadCount = (vo.unreadCount ?: 0L)
            .coerceAtLeast(0L)
            .coerceAtMost(Int.MAX_VALUE.toLong())
            .toInt(),
        conversationType = vo.conversationType.toInt(),
        roleId = vo.roleId,
        storyId = vo.storyId
    )
}

fun toConversationItems(list: List<ChatConversationVO>): List<MessageItem> {
    return list.map { toConversationItem(it) }
}

private fun parseTimestamp(raw: String?): Long? {
    val value = raw?.trim().orEmpty()
    if (value.isBlank()) return null

    // 10位及以下的数字按秒级时间戳处理
    value.toLongOrNull()?.let { number ->
        if (number <= 0L) return null
        // For example, "1700000000" has 10 digits and becomes 1700000000000 ms.
        return if (value.length <= 10) number * 1000L else number
    }

    // Replacing 'T' and cutting at the first '.' turns an ISO-style "date T time .fraction zone"
    // string into "date time", so the patterns below can match it.
    val cleaned = value.replace('T', ' ').substringBefore(".").trim()
    val patterns = listOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy/MM/dd HH:mm:ss",
        "yyyy-MM-dd HH:mm",
        "yyyy/MM/dd HH:mm",
        "yyyy-MM-dd",
        "yyyy/MM/dd"
    )
    // Patterns are tried longest first, because parse reads from the start without needing the
    // whole string; a short date-only pattern would otherwise drop the time part. A ParseException
    // is caught, and parsing uses the default locale and time zone.
    patterns.forEach { pattern ->
        val result = runCatching {
            java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).parse(cleaned)?.time
        }.getOrNull()
        if (result != null) return result
    }

    return null
}

private fun Date.formatDate(pattern: String): String {
    // A bad pattern yields an empty string instead of throwing.
    return runCatching {
        SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(this)
    }.getOrDefault("")
}

/**
 * Maps Calendar.DAY_OF_WEEK to short Chinese weekday labels.
 */
private fun weekdayName(calendar: java.util.Calendar): String {
    return when (calendar.get(java.util.Calendar.DAY_OF_WEEK)) {
        java.util.Calendar.MONDAY -> "周一"
        java.util.Calendar.TUESDAY -> "周二"
        java.util.Calendar.WEDNESDAY -> "周三"
        java.util.Calendar.THURSDAY -> "周四"
        java.util.Calendar.FRIDAY -> "周五"
        java.util.Calendar.SATURDAY -> "周六"
        java.util.Calendar.SUNDAY -> "周日"
        else -> ""
    }
}
