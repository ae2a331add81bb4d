package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as clickableButton
import com.solvotor.ui.widget.GradientCheckbox
import kotlinx.coroutines.delay

/**
 * Index 0 gives a heat of 45 and index 8 gives 5, so the floor of 2 only applies if the count ever
 * goes past 9.
 */
fun buildRankItems(): List<RoomRankItem> {
    return List(9) { index ->
        RoomRankItem(
            chapterKey = "rank_more_$index",
            nickname = "用户${index + 1}",
            avatarUrl = "",
            defaultAvatarRes = R.drawable.ic_default_head,
            heatValue = (45 - index * 5).coerceAtLeast(2),
            isEditor = index == 0,
            statusText = if (index == 0) "组长" else "组员"
        )
    }
}

@Composable
fun RoomDetailTopMenuItem(
    text: String,
    iconRes: Int? = null,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_6)))
            .clickableButton(onClick = { onClick() })
            .padding(vertical = dimensionResource(R.dimen.dp_2)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (iconRes != null) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
            )
        } else {
            // 没有图标时显示带圆环的小圆点
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_14))
                    .clip(CircleShape)
                    .border(
                        dimensionResource(R.dimen.dp_1),
                        ColorPalette.textPrimary().copy(alpha = 0.85f),
                        CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_4))
                        .clip(CircleShape)
                        .background(ColorPalette.textPrimary().copy(alpha = 0.85f))
                )
            }
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
        Text(
            text = text,
            color = ColorPalette.textPrimary().copy(alpha = 0.95f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

@Composable
fun rememberPromotionRemainTime(item: RoomPromotionRecordRespVO): String? {
    val initial = formatPromotionRemainTime(item)
    // Any change to these keys cancels the running loop and starts a new one with the new record.
    // The synchronously computed initial text shows on the first frame, before the coroutine runs.
    return produceState<String?>(
        initial,
        item.id,
        item.endTimeHotSeconds,
        item.endTime,
        item.startTime,
        item.payTime,
        item.createTime,
        item.durationHours,
        item.status
    ) {
        // For a record that is not visible, the loop never starts and the result stays null until
        // a key changes.
        if (!isRecordVisible(item)) {
            value = null
            return@produceState
        }
        // 推广进行中时每秒刷新剩余时间
        while (true) {
            value = formatPromotionRemainTime(item)
            delay(1000L)
        }
    }.value
}

@Composable
fun ReferenceChapterItemRow(
    title: String,
    isSelected: Boolean,
    onToggle: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onToggle() }
            .padding(vertical = dimensionResource(R.dimen.dp_4)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = ColorPalette.titleText(),
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold
        )
        // Both the row and the checkbox call the same toggle, so either tap flips the selection
        // once.
        GradientCheckbox(
            checked = isSelected,
            onCheckedChange = { onToggle() },
            size = dimensionResource(R.dimen.dp_16)
        )
    }
}
