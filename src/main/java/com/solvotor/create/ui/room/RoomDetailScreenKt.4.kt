/*
 * Renders one promotion record as a card with the user's avatar, nickname, a bar showing how much
 * promotion time remains, an optional subtitle and, for record types 1 and 2, a status badge in
 * the top-end corner. HeatCardItem first derives its styling and texts from the record's fields.
 * It then runs a once-per-second countdown through produceState, and that countdown drives both
 * the bar's fill fraction and the badge's remaining-time text. Avatar taps and the end of the
 * countdown are reported back through the two callbacks.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO
import com.solvotor.resource.R
import kotlinx.coroutines.delay
import app.theme.ColorPalette

/**
 * onTextClick receives the record's userId as a string when the avatar is tapped.
 * onCountdownFinished fires when the local countdown reaches zero. Both default to no-ops.
 */
@Composable
fun HeatCardItem(
    item: RoomPromotionRecordRespVO,
    onTextClick: (String) -> Unit = {},
    onCountdownFinished: () -> Unit = {},
) {
    // recordType 1 selects the hot background, progress colours and status text, and every other
    // value gets the alternate styling. The badge itself appears only for types 1 and 2.
    val isHotState = item.recordType == 1
    val isBadgeState = item.recordType == 1 || item.recordType == 2
    // A null or non-positive endTimeHotSeconds counts as ended. No countdown runs, the bar stays
    // empty and the badge shows the status text alone.
    val isEnded = (item.endTimeHotSeconds ?: 0L) <= 0

    val badgeBgColor = if (isHotState) Color(0xFFFFB0BE) else Color(0xFFFFC88A)
    val badgeTextBrush = if (isHotState) {
        Brush.horizontalGradient(colors = listOf(Color(0xFFFF4A6E), Color(0xFFFF3B5A)))
    } else {
        Brush.horizontalGradient(colors = listOf(Color(0xFFFFB930), Color(0xFFFF7A00)))
    }
    val progressBrush = if (isHotState) {
        Brush.horizontalGradient(colors = listOf(Color(0xFFFFD376), Color(0xFFFC6729)))
    } else {
        Brush.horizontalGradient(colors = listOf(Color(0xFFFFC4C4), Color(0xFFFF7F7F)))
    }
    val statusText = if (isHotState) "加热中" else "上热门"
    // The initial value is clamped to zero or more. Because the state is keyed on item.id, the
    // countdown restarts only when a different record is shown, not when other fields of the same
    // record change. Leaving the composition cancels the loop.
    val remainSeconds by produceState(initialValue = (item.endTimeHotSeconds ?: 0L).coerceAtLeast(0L), key1 = item.id) {
        if (isEnded) return@produceState
        if ((item.endTimeHotSeconds ?: 0L) <= 0L) return@produceState
        var remaining = (item.endTimeHotSeconds ?: 0L).coerceAtLeast(0L)
        while (remaining > 0L) {
            delay(1000L)
            remaining -= 1
            value = remaining
        }
        // This is reached only when the loop counts all the way down. It is skipped by the early
        // returns and by cancellation, so it runs at most once per countdown.
        onCountdownFinished()
    }
    // durationHours wins when positive, for example 2 gives 7200 seconds. Otherwise the start/end
    // difference is used: a start of 1_700_000_000_000 and an end of 1_700_003_600_000 exceed the
    // threshold, so the diff of 3_600_000 becomes 3600 seconds. If neither source is usable the
    // total is 0.
    val totalSeconds = when {
        (item.durationHours ?: 0) > 0 -> (item.durationHours ?: 0) * 3600L
        // The end must be strictly after the start; equal or reversed timestamps fall through to
        // 0.
        item.endTime != null && item.startTime != null && item.endTime!! > item.startTime!! -> {
            val diff = item.endTime!! - item.startTime!!
            // times above this value are in milliseconds
            if (item.endTime!! > 1000000000000L) diff / 1000 else diff
        }
        else -> 0L
    }
    // The fraction is remaining over total seconds, clamped to 0..1. For example, 1800 remaining
    // of 7200 gives 0.25. Without a known total the bar stays empty rather than dividing by zero.
    val progress = when {
        isEnded -> 0f
        totalSeconds > 0L -> (remainSeconds.coerceAtLeast(0).toFloat() / totalSeconds.toFloat()).coerceIn(0f, 1f)
        else -> 0f
    }
    // The text is blank once ended or after the countdown hits zero. The badge then drops the time
    // part and shows only the status text.
    val remainText = if (isEnded || remainSeconds <= 0) "" else formatDuration(remainSeconds)
    // The subtitle text depends on recordType. An empty result hides both the subtitle Text and
    // the spacer above it.
    val cardSubtitle = when (item.recordType) {
        1 -> buildString {
            val heatValue = item.heatValue ?: 0
            // A heat value of zero or less is omitted entirely. With heatValue 0 and durationHours
            // 3, only the hours text is produced.
            if (heatValue > 0) append("增加热度值${heatValue}+")
            item.durationHours?.let {
                // The separator is added only when the heat value was appended, so the string
                // never starts with a comma.
                if (isNotEmpty()) append("，")
                append("${it}小时投放")
            }
        }
        2 -> buildString {
            append("帮上热门")
            item.durationHours?.let {
                // Type 2 always starts with its fixed prefix, so the comma here needs no check.
                append("，${it}小时投放")
            }
        }
        else -> {
            // For other types the subtitle is the hours text if durationHours is set, otherwise
            // empty.
            item.durationHours?.let { "${it}小时投放" } ?: ""
        }
    }
    // The outer Box stacks two layers. The padded card content comes first, and the badge is a
    // sibling aligned to the top end. Because of this the badge ignores the card's padding and
    // overlaps the nickname row, which is why the nickname reserves end padding.
    Box(modifier = Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .let {
                    if (isHotState) {
                        // The background drawable is stretched with FillBounds to whatever height
                        // the padded content produces.
                        it.paint(
                            painterResource(id = R.drawable.icon_jiarezhong),
                            contentScale = ContentScale.FillBounds
                        )
                    } else {
                        it.paint(
                            painterResource(id = R.drawable.icon_sahngremen_bg),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
                .padding(
                    start = dimensionResource(R.dimen.dp_12),
                    end = dimensionResource(R.dimen.dp_12),
                    top = dimensionResource(R.dimen.dp_14),
                    bottom = dimensionResource(R.dimen.dp_12)
                )
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null userId becomes an empty string, which disables the avatar tap below.
                val avatarUserId = item.userId?.toString().orEmpty()
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_56))
                        .clip(CircleShape)
                        .background(Color(0xFFE0E0E0))
                        .let {
                            if (avatarUserId.isNotBlank()) {
                                // Keying pointerInput on the id reinstalls the tap detector when
                                // the user changes, so the callback never reports a stale id.
                                it.pointerInput(avatarUserId) {
                                    detectTapGestures {
                                        onTextClick(avatarUserId)
                                    }
                                }
                            } else {
                                it
                            }
                        }
                ) {
                    // A null or whitespace-only URL skips the network load and shows the default
                    // head directly. AsyncImage also uses that default as its placeholder and its
                    // error image.
                    val avatarUrl = item.userAvatar?.trim().orEmpty()
                    if (avatarUrl.isNotBlank()) {
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .j(avatarUrl)
                                .i(true)
                                .f(),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            placeholder = painterResource(id = R.drawable.ic_default_head),
                            contentScale = ContentScale.Crop,
                            error = painterResource(id = R.drawable.ic_default_head),
                        )
                    } else {
                        Image(
                            painter = painterResource(id = R.drawable.ic_default_head),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
                // weight(1f) lets this column take the width left after the avatar and spacer. The
                // progress track below therefore spans only that remaining width.
                Column(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    Text(
                        text = item.userNickname.orEmpty(),
                        modifier = Modifier.padding(
                            end = dimensionResource(R.dimen.dp_90), // 给badge预留位置
                        ),
                        color = ColorPalette.textPrimary(),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    // The fixed-height rounded track always draws fully. The inner Box fills only
                    // the progress fraction of its width, so 0f shows just the grey track.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.dp_8))
                            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_3)))
                            .background(Color(0xFFF0E8E8))
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(progress)
                                .fillMaxHeight()
                                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_3)))
                                .background(progressBrush)
                        )
                    }
                    // isNotBlank also hides the subtitle's spacer, so the card height shrinks when
                    // there is no subtitle.
                    if (cardSubtitle.isNotBlank()) {
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
                        Text(
                            text = cardSubtitle,
                            color = Color(0xFF888888),
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
        // isBadgeState covers types 1 and 2. The drawable and status text still follow isHotState,
        // so type 2 gets the alternate badge.
        if (isBadgeState) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .width(dimensionResource(R.dimen.dp_87))
                    .height(dimensionResource(R.dimen.dp_30))
            ) {
                Image(
                    painter = painterResource(
                        id = if (isHotState) {
                            R.drawable.hot_status_badge
                        } else {
                            R.drawable.heating_status_badge
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.FillBounds
                )
                // This 82×24 box sits in the top-end corner of the 87×30 badge image, so the
                // centred text lands on the upper part of the drawable rather than its full
                // bounds.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .width(dimensionResource(R.dimen.dp_82))
                        .height(dimensionResource(R.dimen.dp_24)),
                    contentAlignment = Alignment.Center,
                ) {
                    // 状态文字
                    Text(
                        text = if (remainText.isNotBlank()) "$statusText $remainText" else statusText,
                        modifier = Modifier.wrapContentSize(),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        lineHeight = 10.sp,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}
