/*
 * Renders the top of a reading page in Jetpack Compose. It shows a chapter-number badge beside the
 * title, then a row of publisher avatars with the date pushed to the right edge, then a thin
 * divider. ReadingChapterHeader drives the layout, passing the cooperator list to
 * CooperatorAvatarStack and the raw date string to formatDate. No state is kept: every value comes
 * from the parameters and the shared ColorPalette on each recomposition.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.time.LocalDate
import java.time.format.DateTimeFormatter

import app.theme.ColorPalette
import com.solvotor.common.model.vo.CooperatorInfo

// ── 章节头部 ────────────────────────────────────────────────────

@Composable
fun ReadingChapterHeader(
    chapterIndex: Int,
    title: String,
    cooperators: List<CooperatorInfo>,
    date: String
) {
    // ColorPalette is read directly rather than passed in, so both composables draw with the same
    // colors.
    val palette = ColorPalette

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(com.solvotor.resource.R.dimen.dp_16))
            .padding(top = dimensionResource(com.solvotor.resource.R.dimen.dp_12))
    ) {
        // 第N篇 + 标题
        Row(verticalAlignment = Alignment.CenterVertically) {
            // 篇号标签
            Box(
                modifier = Modifier
                    .background(palette.dialogBrush, RoundedCornerShape(4.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                // The badge text is built from the index as given, so chapterIndex 3 shows as
                // "第3篇". Zero or negative values are shown unchanged.
                Text(
                    text = "第${chapterIndex}篇",
                    color = palette.textPrimary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Spacer(modifier = Modifier.width(dimensionResource(com.solvotor.resource.R.dimen.dp_8)))
            Text(
                text = title,
                color = palette.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(com.solvotor.resource.R.dimen.dp_8)))

        // 发布者 + 日期
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With an empty list, both the label and the avatars are left out. The date stays
            // right-aligned because the weighted spacer still fills the row.
            if (cooperators.isNotEmpty()) {
                Text(
                    text = "发布者：",
                    color = palette.textSecondary,
                    fontSize = 12.sp
                )
                CooperatorAvatarStack(users = cooperators)
            }
            // The weight makes this spacer take all the width left over after the avatars and
            // label, which pushes the date to the row's end.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = formatDate(date),
                color = palette.textSecondary,
                fontSize = 12.sp
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(com.solvotor.resource.R.dimen.dp_12)))

        // 分隔线
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(Color(0xFF2A2A2A))
        )
    }
}

// ── 头像堆叠 ────────────────────────────────────────────────────

@Composable
fun CooperatorAvatarStack(
    users: List<CooperatorInfo>,
    avatarSize: Dp = dimensionResource(com.solvotor.resource.R.dimen.dp_24),
    spacing: Dp = dimensionResource(com.solvotor.resource.R.dimen.dp_3)
) {
    val palette = ColorPalette

    Row {
        // Avatars are laid out side by side without overlap. Each one, including the last, is
        // followed by a spacer of the given spacing, so the row ends with a trailing gap.
        users.forEach { user ->
            AsyncImage(
                model = user.avatar,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(avatarSize)
                    .clip(CircleShape)
                    .border(1.dp, palette.textPrimary.copy(alpha = 0.3f), CircleShape)
            )
            Spacer(modifier = Modifier.width(spacing))
        }
    }
}

// ── 工具函数 ────────────────────────────────────────────────────

fun formatDate(dateStr: String): String {
    // An empty string returns an empty label before the parser is reached.
    if (dateStr.isEmpty()) return ""
    // Only the part before the first space is parsed, so "2024-03-05 10:20:00" becomes
    // "2024-03-05". A string without a space is used whole.
    val date = dateStr.substringBefore(" ")
    val inputFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    // LocalDate.parse throws DateTimeParseException when the text does not match yyyy-MM-dd, and
    // that exception propagates to the composable that called formatDate.
    val localDate = LocalDate.parse(date, inputFormat)
    // The month and day are not zero-padded, so 2024-03-05 renders as "2024年3月5日".
    return "${localDate.year}年${localDate.monthValue}月${localDate.dayOfMonth}日"
}
