/*
 * Provides shared UI and formatting helpers for the vote detail screen: a collapsible intro card,
 * thin wrappers over CountFormatter, and two date helpers that turn server time text into epoch
 * milliseconds or a relative update label. The intro card keeps its own expand and overflow state.
 * The date helpers return null or an empty string instead of throwing on bad input. A preview
 * renders BottomBar in its submitting state on a dark background.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.solvotor.common.utils.CountFormatter
import com.solvotor.resource.R
import app.theme.ColorPalette
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@Composable
fun IntroCard(intro: String) {
    // expanded is not keyed, so it survives a change of intro, while overflowing is keyed on intro
    // so that new text is measured again.
    var expanded by remember { mutableStateOf(false) }
    var overflowing by remember(intro) { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                horizontal = dimensionResource(R.dimen.dp_16),
                vertical = dimensionResource(R.dimen.dp_6)
            )
            .background(
                color = ColorPalette.cardBackground(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
            )
            .padding(dimensionResource(R.dimen.dp_14))
    ) {
        Column {
            Text(
                text = "简介",
                color = ColorPalette.highlightText(),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            // Overflow is recorded only while collapsed: once expanded the text fits and
            // hasVisualOverflow becomes false, and writing that value would hide the toggle needed
            // to collapse again.
            Text(
                text = intro,
                color = ColorPalette.bodyText(),
                fontSize = 13.sp,
                lineHeight = 20.sp,
                maxLines = if (expanded) Int.MAX_VALUE else 3,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = { result -> if (!expanded) overflowing = result.hasVisualOverflow }
            )
            // The toggle row shows only when the three-line limit actually cut the text, or while
            // expanded so the user can collapse it.
            if (overflowing || expanded) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label and the icon both flip the same state, so either one works as a
                    // tap target.
                    Text(
                        text = if (expanded) "收起" else "展开",
                        color = ColorPalette.linkText(),
                        fontSize = 12.sp,
                        textAlign = TextAlign.End,
                        modifier = Modifier.clickable { expanded = !expanded }
                    )
                    Image(
                        painter = painterResource(
                            if (expanded) R.drawable.btn_party_intro_collapse else R.drawable.btn_party_intro_expand
                        ),
                        contentDescription = null,
                        modifier = Modifier.clickable { expanded = !expanded }
                    )
                }
            }
        }
    }
}

fun formatCount(count: Int): String = CountFormatter.formatCount(count)

fun formatTimestamp(timestamp: Long): String = CountFormatter.formatCompact(timestamp)

fun parseDiscussionTimestamp(raw: String?): Long? {
    // Null and whitespace-only input both end up blank here and yield null.
    val text = raw?.trim().orEmpty()
    if (text.isBlank()) return null

    // Numeric values of up to 10 digits are taken as seconds, longer ones as milliseconds.
    text.toLongOrNull()?.let { numeric ->
        if (numeric <= 0L) return null
        // For example, the 10-character "1234567890" becomes 1234567890000 ms, while a 13-digit
        // value passes through unchanged; zero and negative values are rejected just above.
        return if (text.length <= 10) numeric * 1000L else numeric
    }

    // An ISO-style value such as "yyyy-MM-ddTHH:mm:ss.SSS+08:00" is cut to "yyyy-MM-dd HH:mm:ss",
    // dropping fractional seconds and the offset, so the result is read in the device's default
    // zone.
    val normalized = text
        .replace('T', ' ')
        .substringBefore(".")
        .substringBefore("+")
        .substringBefore("Z")
        .trim()
    // Longer patterns come first because SimpleDateFormat.parse accepts a matching prefix, so
    // "yyyy-MM-dd" tried first would succeed and silently drop the time.
    val patterns = listOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy/MM/dd HH:mm:ss",
        "yyyy-MM-dd HH:mm",
        "yyyy/MM/dd HH:mm",
        "yyyy-MM-dd",
        "yyyy/MM/dd"
    )
    for (pattern in patterns) {
        // A failed parse throws ParseException, which runCatching turns into null so the next
        // pattern is tried.
        val parsed = runCatching {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(normalized)?.time
        }.getOrNull()
        if (parsed != null) {
            return parsed
        }
    }

    return null
}

// Whole days between the given "yyyy-MM-dd" date and today, capped at 30.
fun formatUpdateAge(dateText: String?): String {
    if (dateText == null || dateText.isBlank()) {
        return ""
    }
    return try {
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        val date = format.parse(dateText) ?: return ""
        val today = Calendar.getInstance()
        val updated = Calendar.getInstance()
        updated.time = date
        // Both calendars are truncated to midnight so a partial day cannot shorten the integer day
        // count below.
        today.set(Calendar.HOUR_OF_DAY, 0)
        today.set(Calendar.MINUTE, 0)
        today.set(Calendar.SECOND, 0)
        today.set(Calendar.MILLISECOND, 0)
        updated.set(Calendar.HOUR_OF_DAY, 0)
        updated.set(Calendar.MINUTE, 0)
        updated.set(Calendar.SECOND, 0)
        updated.set(Calendar.MILLISECOND, 0)
        // Dividing by 86400000 ms per day gives whole days; for example, an update at midnight
        // three days earlier gives 259200000 / 86400000 = 3, and a same-day or future date gives 0
        // or less.
        val days = ((today.timeInMillis - updated.timeInMillis) / 86400000).toInt()
        if (days <= 0) {
            "刚刚"
        } else if (days < 30) {
            "${days}天前更新"
        } else {
            "30天前更新"
        }
    } catch (e: Exception) {
        ""
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
fun BottomBarComposingPreview() {
    // The sample text, isSubmitting = true and no-op callbacks show the bar in its busy state
    // without any view model.
    BottomBar(
        value = "这部作品真的很棒",
        onValueChange = {},
        isSubmitting = true,
        onPlaceholderClick = {},
        onPlaceholderDismiss = {},
        onPlaceholderAction = {}
    )
}

/**
 * A top-level val is computed once, when this file's facade class is first initialized, and the
 * result is then shared.
 */
val screenStyle = detailPreviewStyle()
