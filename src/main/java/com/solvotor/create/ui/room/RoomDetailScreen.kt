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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.solvotor.ui.widget.RoundedImage
import androidx.compose.foundation.Spacer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.gradientBorder
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.solvotor.ui.widget.GradientButton
import kotlin.collections.listOf
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.solvotor.common.model.vo.VolcConfigVO
import com.solvotor.ui.widget.VisibilityState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import com.solvotor.ui.widget.ListState
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.foundation.horizontalScroll
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import androidx.annotation.DrawableRes
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.draw.paint
import androidx.compose.ui.input.pointer.pointerInput
import com.solvotor.ui.ext.debouncedClick as ButtonModifiers
import com.solvotor.ui.ext.debouncedClick as clickableExt
import com.solvotor.ui.ext.debouncedClick as clickIf
import com.solvotor.ui.widget.GradientCheckbox as Checkbox
import com.solvotor.ui.ext.debouncedClick as clickableWithDebounce
import com.solvotor.ui.ext.debouncedClick as click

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

private fun runOnCheckedChange(block: () -> Unit, checked: Boolean) {
    block()
}

private fun runAction(block: () -> Unit) {
    block()
}

@Composable
fun ReferenceRoleItemRow(
    title: String,
    avatarUrl: String,
    checked: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { runAction(onClick) }
            .padding(
                vertical = dimensionResource(id = R.dimen.dp_4),
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RoundedImage(
            modifier = Modifier.size(dimensionResource(id = R.dimen.dp_18)),
            imageUrl = avatarUrl,
            placeholderRes = R.drawable.ic_default_head,
            cornerRadius = dimensionResource(id = R.dimen.dp_9),
        )
        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_10)))
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color(0xFF3B3B3B),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
        Checkbox(
            checked = checked,
            onCheckedChange = { runOnCheckedChange(onClick, it) },
            size = dimensionResource(id = R.dimen.dp_16),
        )
    }
}

private fun drawTriangleMarker(canvas: DrawScope) {
    val path = Path().apply {
        // The apex is at top centre and the base spans the bottom edge, so the triangle fills the
        // draw area pointing up.
        moveTo(canvas.size.width / 2f, 0f)
        lineTo(0f, canvas.size.height)
        lineTo(canvas.size.width, canvas.size.height)
        close()
    }
    canvas.drawPath(path, Color(0xFF5F6475))
}

private fun doNothing() = Unit

// Without an explicit end time, the end is the first known of start, pay or create time plus the duration.
fun resolveEndTime(vo: RoomPromotionRecordRespVO): Long? {
    val explicitEndTime = vo.endTime
    if (explicitEndTime != null) return explicitEndTime.toLong()

    val startTime = vo.startTime ?: vo.payTime ?: vo.createTime
    val duration = vo.durationHours
    if (startTime != null && duration != null) {
        // Hours become milliseconds, e.g. 2 hours adds 2 * 60 * 60 * 1000 = 7,200,000; multiplying
        // by 60L first keeps the product in Long.
        return startTime + duration * 60L * 60 * 1000
    }
    return null
}

fun isPromotionActive(vo: RoomPromotionRecordRespVO): Boolean {
    val endTimeHotSeconds = vo.endTimeHotSeconds
    // Any positive endTimeHotSeconds counts as active without checking the end time; zero or
    // negative falls through to the time check.
    if (endTimeHotSeconds != null && endTimeHotSeconds > 0) return true
    // If no end time can be derived, the promotion is treated as inactive.
    val endTime = resolveEndTime(vo) ?: return false
    // The derived end time is compared as epoch milliseconds.
    return endTime > System.currentTimeMillis()
}

fun mapPromotionStatus(vo: RoomPromotionRecordRespVO): Int =
    when (vo.status) {
        2 -> 3
        1 -> 2
        0 -> 1
        else -> 0
    }

private fun updateTextState(
    textState: MutableState<String>,
    nextValue: String,
) {
    textState.value = nextValue
}

// Shows one room's header card: a clickable bordered box with the image, name,
// an optional tag, a join or pending-review badge and a magnify icon. It uses these members of the same file:
// fun invokeCardClick(function: () -> Unit): Unit
// fun runUnitCallback(function: () -> Unit): Unit
// fun runUnitTask(function: () -> Unit): Unit
@Composable
fun RoomDetailHeaderCard(
    name: String,
    subtitle: String,
    imageUrl: String,
    placeholder: Int,
    tagText: String,
    action: CoCreateBottomAction,
    onCardClick: () -> Unit,
    onJoinClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // If these dimens resolve to the values their names suggest, the card is 98 high and loses 2 ×
    // 12 to vertical padding, leaving 74 for the row, which matches the image height.
    val cardHeight = dimensionResource(R.dimen.dp_98)
    val cardShape = dimensionResource(R.dimen.dp_10)
    val cardShapeShape = RoundedCornerShape(cardShape)
    val cardRemoteUrl = imageUrl

    // The clip uses the same corner radius as the gradient border, so the border and anything
    // drawn after it stay inside the rounded outline.
    Box(
        modifier = modifier
            .height(cardHeight)
            .clip(cardShapeShape)
            .gradientBorder(
                cardShape,
                Color(0x00A650EF),
                Color(0x478C86F4),
                ColorPalette.primaryText()
            )
            .debouncedClick {
                // Tapping anywhere on the card runs onCardClick. The magnify icon below runs the
                // same callback.
                invokeCardClick(onCardClick)
            }
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_16),
                    vertical = dimensionResource(R.dimen.dp_12)
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            RoundedImage(
                modifier = Modifier
                    .size(
                        width = dimensionResource(R.dimen.dp_54),
                        height = dimensionResource(R.dimen.dp_74)
                    )
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8))),
                imageUrl = cardRemoteUrl,
                placeholderRes = placeholder,
                cornerRadius = dimensionResource(R.dimen.dp_8),
                contentScale = androidx.compose.ui.layout.ContentScale.Crop)
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name takes all free height in the column, which pushes the tag/badge row to
                // the bottom of the card. Names longer than two lines end in an ellipsis.
                Text(
                    text = name,
                    modifier = Modifier.weight(1f),
                    color = ColorPalette.primaryText(),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // The outer row spans the full width so that the weighted spacer can push the
                // magnify icon to the right edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8))
                ) {
                    // The tag and the badge are grouped so they keep an 8dp gap between them,
                    // independent of the spacer after them.
                    Row(
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8))
                    ) {
                        // A blank or whitespace-only tag is skipped entirely, so no empty slot or
                        // extra gap appears before the badge.
                        if (tagText.isNotBlank()) {
                            Text(
                                text = tagText,
                                color = ColorPalette.secondaryText(),
                                fontSize = 11.sp
                            )
                        }
                        // Only Join and PendingReview show a badge. Every other action leaves this
                        // space empty.
                        when (action) {
                            CoCreateBottomAction.Join -> {
                                Box(
                                    modifier = Modifier
                                        .size(52.dp, 16.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .border(1.dp, Color(0xFF8C86F4), RoundedCornerShape(8.dp))
                                        .debouncedClick {
                                            // The join badge has its own click handler, separate
                                            // from the card's onCardClick.
                                            runUnitCallback(onJoinClick)
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "申请加入",
                                        color = Color(0xFF8C86F4),
                                        fontSize = 9.sp,
                                        fontWeight = FontWeight.Medium,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }

                            // This badge has no click handler, so it is display-only while a
                            // request is pending.
                            CoCreateBottomAction.PendingReview -> {
                                Box(
                                    modifier = Modifier
                                        .size(52.dp, 16.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .border(1.dp, Color(0xFFFFDAC9), RoundedCornerShape(8.dp)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "待审核",
                                        color = Color(0xFFFFDAC9),
                                        fontSize = 9.sp,
                                        fontWeight = FontWeight.Normal
                                    )
                                }
                            }

                            else -> Unit
                        }
                    }
                    // The weighted spacer takes the remaining width, so the icon always sits at
                    // the end of the row, whatever the tag and badge lengths.
                    Spacer(modifier = Modifier.weight(1f))
                    Image(
                        painter = painterResource(R.drawable.ic_magnify_white),
                        contentDescription = null,
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dp_20))
                            .debouncedClick {
                                // This is the same onCardClick the whole card triggers. Here it is
                                // passed through runUnitTask rather than invokeCardClick.
                                runUnitTask(onCardClick)
                            }
                    )
                }
            }
        }
    }
}

/** 时长文案：不足一分钟显示秒数，否则显示 时:分。负数按 0 处理。 */
fun formatDurationSeconds(seconds: Long): String {
    val safeSeconds = seconds.coerceAtLeast(0L)
    if (safeSeconds < 60L) {
        return "${safeSeconds}\u79d2"
    }
    val hours = safeSeconds / 3600L
    val minutes = safeSeconds % 3600L / 60L
    // Only whole minutes are shown and leftover seconds are dropped, so 3725 becomes "01:02".
    return String.format("%02d:%02d", hours, minutes)
}

/** 输入框插入：用 [text] 替换 [selection]（默认当前选区）范围内的文本。 */
fun insertTextAtSelection(
    value: TextFieldValue,
    text: String,
    selection: TextRange? = null
): Pair<TextFieldValue, TextRange> {
    // Surrounding whitespace is dropped, and blank input leaves the value unchanged.
    val insertText = text.trim()
    if (insertText.isBlank()) {
        return Pair(value, selection ?: value.selection)
    }

    val oldText = value.text
    val targetSelection = selection ?: value.selection

    // A reversed or out-of-range selection is put in order and clamped before splitting the text.
    val start = minOf(targetSelection.start, targetSelection.end).coerceIn(0, oldText.length)
    val end = maxOf(targetSelection.start, targetSelection.end).coerceIn(0, oldText.length)
    val insertedText = insertText

    val newText = buildString(oldText.length - (end - start) + insertedText.length) {
        append(oldText.substring(0, start))
        append(insertedText)
        append(oldText.substring(end))
    }

    val newCursor = start + insertedText.length
    val insertedRange = TextRange(start, start + insertedText.length)

    val limitedValue = limitTextFieldValue(
        oldValue = value,
        newValue = TextFieldValue(newText, TextRange(newCursor)),
        maxLength = 300
    )
    // If the length-limited text is shorter than the new cursor, the cursor and returned range are
    // clamped to its end.
    val safeCursor = newCursor.coerceAtMost(limitedValue.text.length)
    val safeStart = insertedRange.start.coerceAtMost(safeCursor)
    return Pair(
        limitedValue.copy(selection = TextRange(safeCursor)),
        TextRange(safeStart, safeCursor)
    )
}

// Audition mini-theater sheet: a title, an input field with a character counter and a voice toggle,
// a reference label with an optional selection popup, and a submit button.
@Composable
fun RoomDetailAuditionMiniTheaterSheet(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    isSubmitting: Boolean = false,
    isVoiceOn: Boolean = false,
    referenceText: String,
    mentionTarget: MentionableItem? = null,
    showPopup: Boolean,
    roles: List<ReferenceRoleItem> = emptyList(),
    chapters: List<ReferenceChapterItem> = emptyList(),
    onVoiceClick: () -> Unit,
    onReferenceClick: () -> Unit,
    onPopupDismiss: () -> Unit,
    onMentionSelect: (MentionableItem) -> Unit,
    onSubmit: () -> Unit
) {
    // Used only for the counter text. The field does not trim input, so the counter can read past
    // 300.
    val maxLength = 300
    // Whitespace-only text counts as empty. The button also stays disabled while isSubmitting is
    // true, so a second tap cannot submit again during a pending submit.
    val canSubmit = value.text.isNotBlank() && !isSubmitting
    // A blank reference shows a prompt instead. The colour below uses the same blank check, so the
    // prompt appears in the secondary colour and a real reference in the accent colour.
    val refText = if (referenceText.isBlank()) "@引用章节或角色" else referenceText
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(id = R.dimen.dp_20))
            .padding(bottom = dimensionResource(R.dimen.dp_16))
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = "试镜小剧场", color = ColorPalette.textPrimary(), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_16))
                    .clip(CircleShape)
                    .border(dimensionResource(R.dimen.dp_1), ColorPalette.textSecondary(), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "i", color = ColorPalette.textSecondary(), fontSize = 10.sp)
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
                .background(Color(0x66515151))
                .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_12))
        ) {
            // The fixed 360 height, together with the field's weight(1f), keeps the counter row
            // pinned to the bottom however much text is typed.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_360))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
                    .background(Color(0x66464646))
                    .padding(dimensionResource(R.dimen.dp_12))
            ) {
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    textStyle = TextStyle(color = ColorPalette.textPrimary().copy(alpha = 0.95f), fontSize = 14.sp, lineHeight = 22.sp),
                    decorationBox = { innerTextField ->
                        if (value.text.isBlank()) {
                            // The placeholder and innerTextField share one slot. Because the check
                            // uses isBlank, the hint also shows over text made only of spaces.
                            Text(
                                text = "请根据当前您对剧情的了解，尝试发挥一下接下来的剧情走向...",
                                color = ColorPalette.textSecondary(),
                                fontSize = 14.sp,
                                lineHeight = 22.sp
                            )
                        }
                        innerTextField()
                    }
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The count uses String.length, which counts UTF-16 units. One emoji outside
                    // the basic plane counts as 2, e.g. "a😀" shows 3/300.
                    Text(text = "${value.text.length}/$maxLength", color = ColorPalette.textSecondary(), fontSize = 12.sp)
                    Spacer(modifier = Modifier.weight(1f))
                    Image(
                        painter = painterResource(if (isVoiceOn) R.drawable.ic_voice_theme else R.drawable.ic_voice_white),
                        contentDescription = null,
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dp_20))
                            .clickableWithDebounce { runUnitAction(onVoiceClick) }
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
        // The popup anchors to this Box, whose bounds are just the label, so the position provider
        // places the list relative to the reference text.
        Box {
            val anchorPositionProvider = rememberReferencePopupPositionProvider()
            Text(
                text = refText,
                color = if (referenceText.isBlank()) ColorPalette.textSecondary() else ColorPalette.textAccent(),
                fontSize = 14.sp,
                modifier = Modifier.clickable { runUnitHandler(onReferenceClick) }
            )
            // The popup stays open only while the caller keeps showPopup true. Outside taps and
            // back only call onPopupDismiss, which must clear the flag.
            if (showPopup) {
                // focusable = true lets the popup take back presses and outside clicks as dismiss
                // requests.
                Popup(
                    popupPositionProvider = anchorPositionProvider,
                    onDismissRequest = onPopupDismiss,
                    properties = PopupProperties(focusable = true)
                ) {
                    renderSelectionList(
                        roles = roles,
                        chapters = chapters,
                        mentionTarget = mentionTarget,
                        onMentionSelect = onMentionSelect
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
        GradientButton(
            text = "提交",
            onClick = onSubmit,
            enabled = canSubmit,
            modifier = Modifier.fillMaxWidth(),
            gradientColors = listOf(ColorPalette.brandColor(), ColorPalette.brandColor()),
            height = dimensionResource(R.dimen.dp_48),
            cornerRadius = dimensionResource(R.dimen.dp_24)
        )
    }
}


/**
 * The URL is assigned before the sheet is shown, so the sheet never opens without it. When room
 * joining is disabled, only the tip is shown and the sheet is left untouched.
 */
internal fun onEntryClicked(uiState: RoomDetailUiState, assignInspirationUrl: () -> Unit, inspirationSheetState: VisibilityState, showRoomJoinTip: () -> Unit) {
    if (uiState.isRoomJoinEnabled()) {
        assignInspirationUrl()
        inspirationSheetState.show()
    } else {
        showRoomJoinTip()
    }
}

/**
 * Always reports the room id from the state passed in at call time.
 */
internal fun dispatchSelection(onSelect: (String) -> Unit, uiState: RoomDetailUiState) {
    onSelect.invoke(uiState.roomId())
}

internal fun runAction(action: () -> Unit) {
    action.invoke()
}

/**
 * Converts using the given density. For example, 300 px at density 2.0 gives 150.dp.
 */
internal fun setDpStateFromPx(density: Density, target: MutableState<Dp>, px: Int) {
    target.value = with(density) { px.toDp() }
}

/**
 * The flag is set before the action runs, so code inside the action already reads true. If the
 * action throws, the flag stays true.
 */
internal fun confirmAndInvoke(action: () -> Unit, confirmFlag: MutableState<Boolean>) {
    confirmFlag.value = true
    action.invoke()
}

/**
 * Same order as confirmAndInvoke: the flag is set first, and it stays set even if the task throws.
 */
internal fun confirmAndRun(task: () -> Unit, flag: MutableState<Boolean>) {
    flag.value = true
    task()
}

/**
 * Launches without waiting. The same scope is also passed in as `scope`, so any work
 * startVoiceRecognition launches on it is cancelled together with this coroutine's scope.
 */
internal fun launchVoiceRecognition(scope: CoroutineScope, volcConfig: VolcConfigVO?, displayError: (String) -> Unit, confirmErrors: SnapshotStateList<String>, readyErrors: SnapshotStateList<String>, recognizingText: MutableState<String>, context: Context, isListening: MutableState<Boolean>, handledVolcEvent: MutableState<Boolean>, suspendClientSending: MutableState<Boolean>, voiceJob: MutableState<Boolean>, stopRequested: MutableState<Boolean>) {
    scope.launch {
        startVoiceRecognition(
            vc = volcConfig,
            displayError = displayError,
            confirmErrors = confirmErrors,
            readyErrors = readyErrors,
            recognizingText = recognizingText,
            context = context,
            isListening = isListening,
            handledVolcEvent = handledVolcEvent,
            clientPlayer = suspendClientSending,
            scope = scope,
            voiceJob = voiceJob,
            stopRequested = stopRequested,
        )
    }
}

// Resets the voice input state when the effect leaves the composition.
internal fun DisposableEffectScope.onDisposeEffect(isListening: MutableState<Boolean>, recognizingText: MutableState<String>, handledVolcEvent: MutableState<Boolean>): DisposableEffectResult =
    onDispose {
        isListening.value = false
        recognizingText.value = ""
        // Reset along with the other state, so a later session starts with no event already marked
        // handled.
        handledVolcEvent.value = false
    }

/**
 * Keys are item ids, so ids must be unique within the list, because LazyColumn rejects duplicate
 * keys. A click reports the id, not the whole item.
 */
internal fun LazyListScope.addRoomItemsToLazyColumn(items: List<RoomRankItem>, onAssignStr: (String) -> Unit) {
    items(
        items,
        key = { it.id },
    ) { item ->
        RoomDetailRankItem(item = item, onClick = { onAssignStr(item.id) })
    }
}



/**
 * Bottom-sheet style list of room users; it only renders and reports the close tap through
 * onDismiss, and the caller decides how to hide it.
 */
@Composable
private fun RoomDetailRankDialog(list: List<RoomRankItem>, onDismiss: () -> Unit) {
    // Height is fixed at 620dp, so the list scrolls inside it rather than growing. The second
    // padding adds only top and bottom, keeping the 16 horizontal inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(620.dp)
            .padding(horizontal = dimensionResource(R.dimen.dp_16))
            .padding(
                start = 0.dp,
                top = dimensionResource(R.dimen.dp_10),
                end = 0.dp,
                bottom = dimensionResource(R.dimen.dp_18)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_60))
                    .height(dimensionResource(R.dimen.dp_6))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                    .background(ColorPalette.handleBarColor())
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
        // The title is centred across the full width, so it stays centred whether or not the close
        // icon sits at the end. A very long title could run under the icon.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dimensionResource(R.dimen.dp_10)),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = "\u5f53\u524d\u5728\u7ebf\u7528\u6237\u6570",
                modifier = Modifier.align(Alignment.Center),
                color = ColorPalette.titleTextColor(),
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium
            )
            Image(
                painter = painterResource(R.drawable.ic_close_white),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(dimensionResource(R.dimen.dp_24))
                    .click(onClick = { onDismiss() })
            )
        }
        // Measured after the header in a fixed-height Column, so it gets only the remaining height
        // and scrolls within it.
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            items(list) { item ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = "${item.userName ?: ""}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(R.dimen.dp_10),
                                end = dimensionResource(R.dimen.dp_10)
                            ),
                        color = ColorPalette.titleTextColor(),
                        fontSize = 16.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF1B1B1B)
@Composable
private fun RoomDetailRankDialogPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.backgroundColor()),
        contentAlignment = Alignment.TopStart
    ) {
        RoomDetailRankDialog(list = RoomDetailUiState.preview().listRankItems, onDismiss = {  })
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF1B1B1B)
@Composable
private fun RoomDetailRankDialogMoreDataPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.backgroundColor()),
        contentAlignment = Alignment.TopStart
    ) {
        // With an empty list, only the handle bar, title and close icon render.
        RoomDetailRankDialog(list = emptyList(), onDismiss = {  })
    }
}


@Composable
fun RoomDetailReferencePopupCard(
    roles: List<ReferenceRoleItem>,
    chapters: List<ReferenceChapterItem>,
    selected: MentionableItem? = null,
    onSelect: (MentionableItem) -> Unit
) {
    val scrollState = rememberScrollState()
    val rolesEmpty = roles.isEmpty()
    val chaptersEmpty = chapters.isEmpty()

    Column(
        modifier = Modifier
            .width(dimensionResource(R.dimen.dp_190))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .background(Color.White)
            .padding(
                horizontal = dimensionResource(R.dimen.dp_14),
                vertical = dimensionResource(R.dimen.dp_12)
            )
    ) {
        // The scrollbar is drawn from the same scrollState that the inner Column scrolls with, so
        // it follows that offset. The fixed 162dp height is the viewport; anything taller scrolls.
        Box(
            modifier = drawVerticalScrollbar(
                Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_162)),
                scrollState
            )
        ) {
            // Roles first, then chapters, with a divider when both are present
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = dimensionResource(R.dimen.dp_12))
                    .verticalScroll(scrollState)
            ) {
                if (!rolesEmpty) {
                    roles.forEachIndexed { index, role ->
                        val roleSelection = selected as? MentionableItem.Role
                        // A row is highlighted only when both the type and the id match, so a
                        // chapter whose id equals a role's id never highlights that role.
                        val isSelected = roleSelection != null && roleSelection.id == role.id
                        // Tapping only reports a new Role built from the id. The highlight changes
                        // only once the caller passes it back as selected.
                        ReferenceRoleItemRow(
                            title = role.name,
                            imageUrl = role.imageUrl,
                            selected = isSelected,
                            onClick = { onSelect(MentionableItem.Role(role.id)) }
                        )
                        // Gaps go between rows only, none after the last one. This keeps the
                        // divider's own 10dp padding from doubling.
                        if (index != roles.lastIndex) {
                            Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))
                        }
                    }
                }

                // This puts 10 + 1 + 10 = 21dp between the last role and the first chapter.
                if (!rolesEmpty && !chaptersEmpty) {
                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.dp_1))
                            .background(Color(0xFFECECEC))
                    )
                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))
                }

                if (!chaptersEmpty) {
                    chapters.forEachIndexed { index, chapter ->
                        val chapterSelection = selected as? MentionableItem.Chapter
                        val isSelected = chapterSelection != null && chapterSelection.id == chapter.id
                        ReferenceChapterItemRow(
                            title = chapter.title,
                            selected = isSelected,
                            onClick = { onSelect(MentionableItem.Chapter(chapter.id)) }
                        )
                        if (index != chapters.lastIndex) {
                            Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))
                        }
                    }
                }

                // The placeholder appears only when both lists are empty. If either list has
                // items, it is not shown.
                if (rolesEmpty && chaptersEmpty) {
                    Text(
                        text = "暂无可引用内容",
                        color = ColorPalette.placeholderText(),
                        fontSize = 13.sp
                    )
                }
            }
        }
    }
}

@Composable
fun RoomDetailStoryIntroSheetScreen(
    uiState: RoomDetailUiState,
    modifier: Modifier = Modifier,
) {
    val scrollState = rememberScrollState()

    Column(
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .background(Color(0x664A4A4A))
            .padding(dimensionResource(R.dimen.dp_12))
            .verticalScroll(scrollState),
    ) {
        Text(
            text = "\u7075\u611f\u4e3b\u9898",
            color = ColorPalette.textSecondary,
            fontSize = 14.sp,
        )

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_14)))

        Text(
            text = uiState.inspirationTheme,
            color = ColorPalette.textPrimary,
            fontSize = 14.sp,
        )

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_20)))

        Text(
            text = "\u7075\u611f\u6982\u51b5",
            color = ColorPalette.textSecondary,
            fontSize = 12.sp,
        )

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))

        Text(
            text = uiState.inspirationSummary,
            color = ColorPalette.textPrimary.copy(alpha = 0.9f),
            fontSize = 13.sp,
            lineHeight = 21.sp,
        )
    }
}

// Draws a track and a thumb along the right edge; the thumb height is proportional
// to the visible part of the content, with a minimum of 24dp.
fun Modifier.drawVerticalScrollbar(
    scrollState: ScrollState,
): Modifier = this.composed {
    // Reading the scroll values here, outside the draw lambda, makes the modifier recompose on
    // each scroll so the draw block always sees current values.
    val scrollValue = scrollState.value
    val maxValue = scrollState.maxValue
    drawWithContent {
        // Content is drawn first so the track and thumb paint over it.
        drawContent()
        // Content that fits has no scroll range, so nothing is drawn; this also keeps the division
        // by maxValue below from hitting zero.
        if (maxValue <= 0) return@drawWithContent

        val scrollerColor = ColorPalette.scrollbarTrack
        val scrollIndicatorColor = ColorPalette.scrollbarThumb
        val width = 4.dp.toPx()
        val endMargin = 1.dp.toPx()
        val verticalPadding = 2.dp.toPx()
        // This is the left edge of a 4dp-wide bar that ends 1dp inside the right edge.
        val endX = size.width - width - endMargin
        val trackHeight = size.height - 2 * verticalPadding
        val minHeight = 24.dp.toPx()
        // Thumb share equals the visible fraction of the total content. For example, a 400px track
        // with maxValue 600 gives 400 * 400 / 1000 = 160px.
        val calculatedIndicatorHeight = trackHeight * (trackHeight / (trackHeight + maxValue.toFloat()))
        val indicatorHeight = maxOf(calculatedIndicatorHeight, minHeight)

        // This can go negative when the track is shorter than the 24dp minimum, so it is clamped
        // to zero before use.
        val indicatorOffsetRange = trackHeight - indicatorHeight
        // The scroll ratio runs from 0 to 1. With a 240px range at value 300 of 600, the thumb top
        // sits at padding + 120px.
        val indicatorOffset = verticalPadding + indicatorOffsetRange.coerceAtLeast(0f) *
            (scrollValue.toFloat() / maxValue.toFloat())

        drawRoundRect(
            color = scrollerColor,
            topLeft = Offset(x = endX, y = verticalPadding),
            size = Size(width = width, height = trackHeight),
            cornerRadius = CornerRadius(width / 2f, width / 2f)
        )
        drawRoundRect(
            color = scrollIndicatorColor,
            topLeft = Offset(x = endX, y = indicatorOffset),
            size = Size(width = width, height = indicatorHeight),
            cornerRadius = CornerRadius(width / 2f, width / 2f)
        )
    }
}

fun String.ignoreText() = Unit

fun String.ignoreInput() = Unit

fun noOp() = Unit

fun emptyAction() = Unit

fun MutableState<TextFieldValue>.setFieldValue(value: TextFieldValue) {
    this.value = value
}

fun TextFieldValue.insertText(insert: String, selection: TextRange): Pair<TextFieldValue, TextRange> =
    insertTextAtSelection(this, insert, selection)

fun selectChapter(onItemClick: (MentionableItem) -> Unit, item: ReferenceChapterItem) {
    onItemClick(MentionableItem.Chapter(chapterId = item.id, chapterName = item.name))
}

fun selectRole(onItemClick: (MentionableItem) -> Unit, item: ReferenceRoleItem) {
    onItemClick(MentionableItem.Role2(roleId = item.id, roleName = item.name))
}

fun emptyCallback() = Unit

fun promotionStatusText(record: RoomPromotionRecordRespVO): String {
    val status = record.status
    // Null and every nonzero status give the first label; only status 0 gives the second.
    if (status == null || status != 0) {
        return "\u66dd\u5149\u4e2d"
    }
    return "\u5f85\u66dd\u5149"
}

fun longStateValue(state: State<Long>): Long = state.value

// The role archive sheet: a horizontal strip of role avatars, and below it the name and
// description of the selected role, or a placeholder text when there are no roles.
@Composable
fun RoomDetailRoleArchiveSheetScreen(
    roles: List<RoleArchiveItem>,
    modifier: Modifier = Modifier
) {
    // Early return keeps the first() calls below from running on an empty list.
    if (roles.isEmpty()) {
        // Same clip and background as the filled sheet, so the empty state has the same frame.
        Box(
            modifier = modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
                .background(Color(0x664A4A4A)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "暂无",
                color = ColorPalette.hintTextColor(),
                fontSize = 14.sp
            )
        }
        return
    }
    // Keyed on roles, so a new list instance resets the selection to its first role. The list is
    // known to be non-empty here, so first() cannot throw.
    var selectedRoleId by remember(roles) { mutableStateOf(roles.first().roleId) }
    // If no role has the stored id, the first role is shown, so the detail pane always has a role.
    // With duplicate ids, every matching avatar gets the ring, but only the first match is
    // described.
    val selectedRole = roles.firstOrNull { it.roleId == selectedRoleId } ?: roles.first()
    Column(
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .background(Color(0x664A4A4A))
            .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_10)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The padding comes after horizontalScroll, so it is inner padding and scrolls with the
        // avatars.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = dimensionResource(R.dimen.dp_10), vertical = dimensionResource(R.dimen.dp_10)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
            verticalAlignment = Alignment.Top
        ) {
            roles.forEach { role ->
                val selected = role.roleId == selectedRoleId
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_48))
                        .clip(CircleShape)
                        .then(
                            if (selected) {
                                // The ring is drawn over the clipped avatar. The image below is
                                // inset by the same dimen, so the ring stays visible.
                                Modifier.border(
                                    dimensionResource(R.dimen.dp_1),
                                    Brush.horizontalGradient(listOf(ColorPalette.gradientStartColor(), ColorPalette.gradientEndColor())),
                                    CircleShape
                                )
                            } else {
                                Modifier
                            }
                        )
                        .ButtonModifiers(
                            onClick = { selectedRoleId = role.roleId }
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The padding of dp_1 matches the border width, so the photo sits inside the
                    // gradient ring instead of covering it.
                    RoundedImage(
                        imageUrl = role.head,
                        placeholderRes = R.drawable.ic_default_head,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(dimensionResource(R.dimen.dp_1))
                            .clip(CircleShape)
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
        // verticalScroll comes after background and padding, so a long description scrolls inside
        // the padded rounded box while the padding stays fixed.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_14)))
                .background(Color(0x80616161))
                .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_14))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = selectedRole.name,
                color = ColorPalette.primaryTextColor(),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            Text(
                text = selectedRole.description,
                color = ColorPalette.primaryTextColor().copy(alpha = 0.86f),
                fontSize = 13.sp,
                lineHeight = 22.sp
            )
        }
    }
}

@Composable
fun RoomDetailTopActionButtons(
    onMoreClick: () -> Unit,
    onClose: () -> Unit,
    canEdit: Boolean,
    onAction1: () -> Unit,
    onAction2: () -> Unit,
    onAction3: () -> Unit,
    onAction4: () -> Unit,
    modifier: Modifier = Modifier
) {
    var showPopup by remember { mutableStateOf(false) }
    // This is written from calculatePosition below, during popup layout, so renderActions
    // recomposes with the arrow under the button.
    var arrowOffsetX by remember { mutableIntStateOf(0) }
    // Remembered without keys, so one provider object lives for the whole composition and keeps
    // writing the same arrowOffsetX state.
    val popupPositionProvider = remember {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // 右对齐锚点：菜单右侧与按钮对齐
                val x = (anchorBounds.right - popupContentSize.width)
                    .coerceIn(0, windowSize.width - popupContentSize.width)
                // The menu goes 8 px below the button, clamped so its bottom edge stays inside the
                // window.
                val y = (anchorBounds.bottom + 8).coerceIn(
                    0,
                    windowSize.height - popupContentSize.height
                )

                // 计算箭头应该指向的位置：指向按钮的中心
                // 按钮中心的x坐标，然后减去菜单的x坐标，得到相对于菜单的偏移
                val anchorCenterX = (anchorBounds.left + anchorBounds.right) / 2
                // The arrow x is relative to the menu's left edge. Example: anchor 900..960 and
                // menu width 300 give x = 660 and center 930, so the arrow sits at 270, kept
                // within 8..292.
                val relativeArrowX = anchorCenterX - x
                // 限制箭头在菜单范围内（至少距离左边缘8像素，距离右边缘8像素）
                arrowOffsetX = relativeArrowX.coerceIn(8, popupContentSize.width - 8)

                return IntOffset(x, y)
            }
        }
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(R.drawable.ic_create_more),
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_24))
                    .clickableExt {
                        // The caller is notified first, then the menu opens on the same click.
                        onMoreClick()
                        showPopup = true
                    }
            )
            if (showPopup) {
                // Focusable, so a back press or an outside tap calls onDismissRequest and closes
                // the menu.
                Popup(
                    popupPositionProvider = popupPositionProvider,
                    onDismissRequest = { showPopup = false },
                    properties = PopupProperties(
                        focusable = true
                    )
                ) {
                    renderActions(
                        arrowOffsetX,
                        canEdit,
                        {
                            // Each action closes the menu before running its callback, so the
                            // callback never runs with the menu still open.
                            showPopup = false
                            onAction1()
                        },
                        {
                            showPopup = false
                            onAction2()
                        },
                        {
                            showPopup = false
                            onAction3()
                        },
                        {
                            showPopup = false
                            onAction4()
                        },
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
        Image(
            painter = painterResource(R.drawable.ic_close_white),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_24))
                .clickableExt { onClose() }
        )
    }
}

// 剩余秒数：优先使用接口返回的值，否则根据结束时间计算
fun formatEndCountdown(
    vo: RoomPromotionRecordRespVO,
    nowMillis: Long = System.currentTimeMillis()
): String? {
    // A positive hot-seconds value wins. Otherwise a past end time gives 0, and a missing end time
    // gives null. Example: 90,500 ms left gives 90 seconds.
    val seconds = when {
        (vo.endTimeHotSeconds ?: 0L) > 0L -> vo.endTimeHotSeconds
        else -> resolveEndTime(vo)?.let { ((it - nowMillis) / 1000L).coerceAtLeast(0L) }
    }
    return seconds?.let { formatDuration(it) }
}

// 状态为0时显示“待上热门”，其余显示“上热门”
fun promotionStatusText(vo: RoomPromotionRecordRespVO): String {
    // Any status other than 0 shows the active label.
    return if (vo.status == 0) "待上热门" else "上热门"
}


fun (() -> Unit).toggleAndInvoke(visibleState: MutableState<Boolean>) {
    invoke()
    // The callback runs first, then the state read through isPopupShown is flipped.
    setPopupShown(visibleState, !isPopupShown(visibleState))
}

// Keeps the previous value when it is already at the limit and nothing was selected;
// otherwise cuts the new text down to maxLength.
fun limitTextFieldValue(
    previous: TextFieldValue,
    newValue: TextFieldValue,
    maxLength: Int,
): TextFieldValue {
    if (newValue.text.length <= maxLength) {
        return newValue
    }

    // Previous selection bounds are clamped to its own text so an out-of-range index cannot count
    // as a selection.
    val previousStart = previous.selection.start.coerceIn(0, previous.text.length)
    val previousEnd = previous.selection.end.coerceIn(0, previous.text.length)
    val hasSelection = previousStart != previousEnd
    // With the field already at the limit and only a cursor, the edit is dropped whole, so extra
    // typing never pushes out earlier text. For example, with maxLength 5, "abcde" plus "f" stays
    // "abcde".
    if (previous.text.length >= maxLength && !hasSelection) {
        return previous
    }

    // With room left, or a selection being replaced, the result is cut from the end. For example,
    // "abc" pasted with "defgh" at maxLength 5 becomes "abcde", with the cursor clamped to 5.
    val limitedText = newValue.text.take(maxLength)
    return newValue.copy(
        text = limitedText,
        selection = TextRange(
            start = newValue.selection.start.coerceIn(0, limitedText.length),
            end = newValue.selection.end.coerceIn(0, limitedText.length),
        ),
    )
}

@Composable
fun HeatStatusMiniCard(
    @DrawableRes iconRes: Int,
    title: String,
    subtitle: String?,
    memberListResult: List<Pair<String, String>> = emptyList(),
    onMemberTagClick: (String) -> Unit = {},
    @DrawableRes backgroundRes: Int,
    showBadge: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    Box(
        modifier = Modifier
            .wrapContentSize()
            .let { base ->
                if (onClick != null) base.clickIf { onClick() } else base
            },
    ) {
        // The outer start padding shifts the pill under the icon. The inner padding after paint
        // keeps the text clear of it.
        Row(
            modifier = Modifier
                .padding(start = dimensionResource(R.dimen.dp_10))
                .align(Alignment.CenterStart)
                .height(16.dp)
                .clip(RoundedCornerShape(10.dp))
                .paint(
                    painter = painterResource(backgroundRes),
                    contentScale = ContentScale.FillBounds,
                )
                .padding(
                    start = dimensionResource(R.dimen.dp_10),
                    end = dimensionResource(R.dimen.dp_6),
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A blank subtitle is dropped so no trailing space is shown.
            Text(
                text = listOfNotNull(title, subtitle?.takeIf { it.isNotBlank() }).joinToString(" "),
                color = Color.White,
                fontSize = 9.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
            )
            if (showBadge) {
                // An empty member list gives a blank pair, which means the default head image and
                // no tap handling.
                val firstMember = memberListResult.firstOrNull() ?: ("" to "")
                val tagName = firstMember.first
                val tagAvatar = firstMember.second
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                Box(
                    modifier = Modifier
                        .size(14.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF888888))
                        .then(
                        if (tagName.isBlank()) {
                            Modifier
                        } else {
                            Modifier
                                .pointerInput(tagName) {
                                    detectTapGestures(onTap = { onMemberTagClick(tagName) })
                                }
                        },
                    ),
                ) {
                    if (tagAvatar.isNotBlank()) {
                        RoundedImage(
                            modifier = Modifier.fillMaxSize(),
                            imageUrl = tagAvatar,
                            placeholderRes = R.drawable.ic_default_head,
                            cornerRadius = 7.dp,
                            errorRes = R.drawable.ic_default_head,
                        )
                    } else {
                        Image(
                            painter = painterResource(R.drawable.ic_default_head),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
        }
        // Drawn after the Row so the icon sits on top of the pill's start. At dp_20 it is taller
        // than the 16.dp pill, so it overhangs it.
        Image(
            painter = painterResource(iconRes),
            contentDescription = title,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_20))
                .align(Alignment.CenterStart),
        )
    }
}

fun invokeIfNotBlank(member: CoCreateMemberItem?, callback: (String) -> Unit) {
    // A null member or a blank id never reaches the callback.
    val value = member?.memberIdValue.orEmpty()
    if (value.isNotBlank()) {
        callback(value)
    }
}
