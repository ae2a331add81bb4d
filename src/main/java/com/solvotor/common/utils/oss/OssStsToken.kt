/*
 * Holds an STS token as received and turns it into credentials; isExpiredSoon parses the
 * expiration text by trying ISO-8601 patterns in UTC, then a local date-time pattern, then a bare
 * date taken as the end of that day.
 */
package com.solvotor.common.utils.oss

import androidx.annotation.Keep
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@Keep
data class OssStsToken(
    val stsAccessKeyId: String,
    val stsAccessKeySecret: String,
    val securityToken: String,
    val expiration: String
) {
    fun toCredentials(): OssStsCredentials = OssStsCredentials(stsAccessKeyId, stsAccessKeySecret, securityToken)

    private fun parseDateTimeMillis(input: String): Long? {
        // No time zone is set, so this pattern reads the text in the device's default zone, unlike
        // the ISO patterns.
        val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return runCatching { dateTimeFormat.parse(input)?.time }.getOrNull()
    }

    private fun parseExpirationMillis(): Long? {
        // 尝试 ISO-8601 严格格式
        parseIsoMillis(expiration)?.let { return it }
        // 尝试日期时间 yyyy-MM-dd HH:mm:ss
        parseDateTimeMillis(expiration)?.let { return it }
        // 兜底：仅日期 yyyy-M-d（视为当日 23:59:59）
        val simple = SimpleDateFormat("yyyy-M-d", Locale.US)
        // An unparseable string gives null, which isExpiredSoon treats as already expired.
        val date = runCatching { simple.parse(expiration) }.getOrNull() ?: return null
        val cal = Calendar.getInstance().apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 0)
        }
        return cal.timeInMillis
    }

    private fun parseIsoMillis(input: String): Long? {
        val formats = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX"
        )
        for (pattern in formats) {
            val fmt = SimpleDateFormat(pattern, Locale.US)
            // Patterns ending in a literal 'Z' would otherwise be read in local time; the XXX
            // patterns take their offset from the text itself.
            fmt.timeZone = TimeZone.getTimeZone("UTC")
            val t = runCatching { fmt.parse(input)?.time }.getOrNull()
            if (t != null) return t
        }
        return null
    }

    fun isExpiredSoon(marginMillis: Long = 5 * 60 * 1000L): Boolean {
        val expMillis = parseExpirationMillis() ?: return true
        // With the default margin of 300000 ms, a token that expires at 10:00:00 reports true from
        // 09:55:00 onward.
        return System.currentTimeMillis() >= (expMillis - marginMillis)
    }
}
