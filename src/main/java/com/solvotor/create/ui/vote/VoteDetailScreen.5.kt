/*
 * Builds the vote detail header in Compose (cover image, title, one combined status, time and
 * member line, and a row of tag chips) and formats relative times. DetailHeader takes each value
 * from the optional RoomDetailDto when present and usable, and otherwise falls back to the
 * VoteDetailItem. formatTimeAgo turns a parsed timestamp into a relative or absolute string, and
 * formatTimeWithLabel joins that result with a trimmed label.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Default-constructed item that the preview below renders with no dto.
 */
val defaultParams: VoteDetailItem = VoteDetailItem()

@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
fun DetailHeaderPreview() {
    DetailHeader(defaultParams)
}

@Composable
fun DetailHeader(item: VoteDetailItem, dto: RoomDetailDto? = null) {
    // Only a non-blank dto title gets wrapped in 《》, so "Moon" becomes "《Moon》"; the fallback
    // item.title is shown unwrapped.
    val title = dto?.title?.takeIf { it.isNotBlank() }?.let { "《$it》" } ?: item.title
    // An empty dto tag list counts as absent, so the item's tags are shown instead.
    val tags = dto?.storyTags?.takeIf { it.isNotEmpty() } ?: item.tags
    // Status 1 and 2 map to fixed labels; any other value, or a null dto or status, keeps
    // item.statusText.
    val statusText = when (dto?.status?.toInt()) {
        1 -> "连载中"
        2 -> "已完结"
        else -> item.statusText
    }
    // Here the precedence is reversed: a non-blank item cover wins over the dto cover, and the
    // result is an empty string when neither exists.
    val coverUrl = item.coverUrl.takeIf { it.isNotBlank() } ?: dto?.storyCover ?: ""
    val publishTime = formatRelativeDate(dto?.storyPublishTime)
    // A null dto or null memberCount counts as 0, so the multi-author segment appears only for two
    // or more members.
    val isMultiAuthor = (dto?.memberCount ?: 0L) > 1L
    // Nicknames are trimmed and blanks dropped, then any name over 5 characters is cut to 5 plus
    // an ellipsis, e.g. "Starlight" becomes "Starl…"; the result is null when the dto or its list
    // is null.
    val members = dto?.memberList
        ?.mapNotNull { it.nickname?.trim()?.takeIf { n -> n.isNotBlank() } }
        ?.map { if (it.length > 5) "${it.take(5)}…" else it }
    val theme = ColorPalette.AppColors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A blank cover passes a null url and sets the default cover as placeholder; otherwise no
        // placeholder is used.
        RoundedImage(
            url = coverUrl.takeIf { it.isNotBlank() },
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_140))
                .height(dimensionResource(R.dimen.dp_180)),
            cornerRadius = dimensionResource(R.dimen.dp_8),
            errorRes =  R.drawable.ic_cover_default,
            placeholder =  if (coverUrl.isBlank()) R.drawable.ic_cover_default else null,
            fallbackRes =  R.drawable.ic_cover_default
        )

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))

        Text(
            text = title,
            color = theme.titleColor(),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_6)))

        // 合并同一行：连载状态·发布时间｜多人共创·@成员（昵称超过5字截断）
        val infoLine = buildString {
            append(statusText)
            if (publishTime.isNotBlank()) {
                append("·" + publishTime)
            }
            // Member names are appended only in the multi-author case, e.g. status 已完结, time 3天前
            // and members A, B give "已完结·3天前｜多人共创·@A @B".
            if (isMultiAuthor) {
                append("｜多人共创")
                if (!members.isNullOrEmpty()) {
                    append("·" + members.joinToString(" ") { "@$it" })
                }
            }
        }
        // Two lines with an ellipsis cut off long member lists instead of growing the header.
        Text(
            text = infoLine,
            color = theme.infoColor(),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))

        Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),verticalAlignment = Alignment.Top) {
            tags.forEach { tag ->
                Box(
                    modifier = Modifier
                        .background(
                            Color(0xFF2A2A2A),
                            RoundedCornerShape(dimensionResource(R.dimen.dp_20))
                        )
                        .padding(horizontal = dimensionResource(R.dimen.dp_14), vertical = dimensionResource(R.dimen.dp_5))
                ) {
                    Text(text = tag, color = theme.tagColor(), fontSize = 12.sp)
                }
            }
        }

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))
    }
}

// 相对时间与附加文本用 " · " 连接，任一为空时只返回另一个
fun formatTimeWithLabel(time: String?, label: String?): String {
    // An unparseable or null time yields an empty timeText, so only the trimmed label is returned.
    val timeText = formatTimeAgo(time)
    val labelText = label?.trim() ?: ""
    if (timeText.isNotBlank() && labelText.isNotBlank()) {
        return "$timeText · $labelText"
    }
    if (timeText.isNotBlank()) {
        return timeText
    }
    if (labelText.isNotBlank()) {
        return labelText
    }
    return ""
}

// 相对时间：刚刚 / N分钟前 / N小时前 / N天前，超过7天显示日期；无法解析时返回空串
fun formatTimeAgo(time: String?): String {
    val millis = parseTimeMillis(time) ?: return ""
    // Clamping at zero makes future timestamps read as 刚刚 instead of negative values.
    val diff = (System.currentTimeMillis() - millis).coerceAtLeast(0L)
    val hour = 60 * 60_000L
    val day = 24 * hour
    if (diff < 60_000L) {
        return "刚刚"
    }
    if (diff < hour) {
        // Integer division rounds down, e.g. a diff of 150000 ms gives 2分钟前.
        return "${diff / 60_000L}分钟前"
    }
    if (diff < day) {
        return "${diff / hour}小时前"
    }
    // A diff of 6.9 days shows 6天前, and 7 days or more falls through to the absolute date.
    if (diff < 7 * day) {
        return "${diff / day}天前"
    }
    // A new formatter is built on each call and uses the JVM default time zone for the calendar
    // date.
    return SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Date(millis))
}
