/*
 * Builds pieces of a room chat screen in Jetpack Compose: a hold-to-talk bar, a task summary card
 * with a full-summary bottom sheet, a task vote bottom sheet, and suspend helpers that bring the
 * newest chat message into view. The composables keep no state of their own apart from remembered
 * interaction sources and scroll state. The caller owns recording and cancel flags, the selected
 * vote option and the voted flag, and it passes them in on each recomposition while reacting to
 * the callbacks. The scroll helpers suspend, so they must run in a coroutine, usually one tied to
 * the composition. They scroll first and wait one frame before reading layout info, and then
 * correct a last message that is only partly visible. Small MutableState extensions at the end
 * wrap reads, writes and cancellation of a stored Job.
 */
package com.solvotor.create.ui.room

import android.view.MotionEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debouncedClickable
import app.theme.ColorPalette
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.solvotor.ui.widget.ChatInputMode
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.clickable
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.IntSize
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvotor.ui.widget.CommonLine
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.runtime.remember
import com.solvotor.ui.widget.GradientButton
import android.content.Context
import android.view.View
import com.solvotor.common.model.vo.VolcConfigVO
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.ext.debouncedClick as noRippleClickable

/**
 * Draws the input bar for voice mode and passes every raw MotionEvent from the label area to
 * onTouch, so the caller runs the press, drag-to-cancel and release logic. isRecording and
 * isCancelMode only change the visuals here.
 */
@Composable
fun RoomDetailVoiceHoldBar(
    isRecording: Boolean,
    isCancelMode: Boolean,
    modifier: Modifier = Modifier,
    extraModifier: Modifier = Modifier,
    onKeyboardToggle: () -> Unit = {},
    onTouch: (MotionEvent) -> Boolean
) {
    // 录音期间普通聊天框保持占位高度且透明隐藏，避免布局跳动
    Box(
        modifier = modifier
            .height(dimensionResource(id = R.dimen.dp_44))
            .clip(RoundedCornerShape(20.dp))
            .then(extraModifier)
            .background(if (isRecording) Color.Transparent else ColorPalette.inputBarBackground())
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = if (isRecording) 0f else 1f },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .pointerInteropFilter(onTouchEvent = onTouch),
                contentAlignment = Alignment.Center
            ) {
                // Cancel mode is checked first, so its label wins whenever isCancelMode is true,
                // even while isRecording is also true.
                val text = when {
                    isCancelMode -> "松开取消"
                    isRecording -> "松开结束"
                    else -> "按住说话"
                }
                Text(
                    text = text,
                    color = if (isRecording) ColorPalette.recordingText().copy(alpha = 0.95f) else ColorPalette.primaryText(),
                    fontSize = 14.sp
                )
            }
            // The keyboard toggle sits outside the touch-filtered box, so tapping it never reaches
            // onTouch.
            Image(
                painter = painterResource(id = R.drawable.ic_switch_keyboard),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .debouncedClickable(onClick = onKeyboardToggle)
            )
        }
    }
}

/**
 * Brings the newest message into view without animation. messages is used only for its emptiness
 * and lastIndex, so it must match the list's item count for the index to be valid.
 */
suspend fun snapToLatestMessage(
    messages: List<MainChatMessageItem>,
    reverseLayout: Boolean,
    listState: LazyListState
) {
    if (messages.isEmpty()) return
    // In a reversed layout, index 0 is drawn at the bottom, so scrolling to item 0 already shows
    // the newest message and needs no further correction.
    if (reverseLayout) {
        listState.scrollToItem(0)
        return
    }
    // scrollToItem tries to align the item's top with the viewport start, but a tall last item can
    // still stick out past the bottom. That is why the overflow check follows.
    listState.scrollToItem(messages.lastIndex)
    // Wait one frame so the layout info reflects the new scroll position
    withFrameNanos { }
    val layoutInfo = listState.layoutInfo
    // When the last item is not among the visible items after the frame, the function returns
    // without any correction.
    val lastItem = layoutInfo.visibleItemsInfo.firstOrNull { it.index == messages.lastIndex } ?: return
    // This is the bottom edge usable for content. For example, an end offset of 2000 with 80 px of
    // after-content padding gives 1920.
    val viewportEnd = layoutInfo.viewportEndOffset - layoutInfo.afterContentPadding
    // Scroll further when the last message is only partly visible
    val overflow = lastItem.offset + lastItem.size - viewportEnd
    if (overflow <= 0) return
    listState.scrollBy(overflow.toFloat())
}



/**
 * 画向上箭头
 */
fun DrawScope.drawTriangle() {
    // Draws an upward-pointing triangle that fills the whole draw area. For a 12 by 8 area, the
    // apex is at (6, 0) and the base runs from (0, 8) to (12, 8).
    val path = Path().apply {
        moveTo(size.width / 2f, 0f)
        lineTo(0f, size.height)
        lineTo(size.width, size.height)
        close()
    }
    drawPath(path, Color(0xFF5F6475))
}









/**
 * Shows a compact card for a finished task: a header with a title between two fading lines, the
 * task name in a pill, the summary text, and a row of participant avatars with a search icon that
 * calls onSearchClick.
 */
@Composable
fun RoomDetailTaskSummaryCard(
    taskName: String,
    summary: String,
    participants: List<TaskSummaryParticipantItem>,
    onSearchClick: () -> Unit = {}
) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_14)))
        .background(
            brush = Brush.verticalGradient(
                colors = listOf(
                    Color(0x824E4E4E),
                    Color(0xA8000000),
                )
            )
        )
        .border(
            width = dimensionResource(R.dimen.dp_1),
            color = ColorPalette.textPrimary().copy(alpha = 0.12f),
            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_14))
        )
        .padding(dimensionResource(R.dimen.dp_12))
    ) {
        Column {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The two spacers share the leftover width equally. Their gradients run in
                // opposite directions, so both lines fade out away from the centred title.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(dimensionResource(R.dimen.dp_1))
                        .background(Brush.horizontalGradient(listOf(ColorPalette.textPrimary().copy(0f), ColorPalette.textPrimary()))),
                )
                Text(
                    modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_16)),
                    text = "任务总结提示",
                    color = ColorPalette.textPrimary().copy(alpha = 0.95f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(dimensionResource(R.dimen.dp_1))
                        .background(Brush.horizontalGradient(listOf(ColorPalette.textPrimary(), ColorPalette.textPrimary().copy(0f)))),
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                    .background(ColorPalette.textPrimary().copy(alpha = 0.12f))
                    .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_6))
            ) {
                Text(
                    text = "任务：$taskName",
                    color = ColorPalette.textPrimary().copy(alpha = 0.9f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
            // The summary is capped at six lines with the default clip overflow, so longer text is
            // cut off with no ellipsis. The full text is meant for RoomDetailTaskSummaryDialog.
            Text(
                text = summary,
                color = ColorPalette.textPrimary().copy(alpha = 0.9f),
                fontSize = 14.sp,
                lineHeight = 20.sp,
                maxLines = 6
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "共创者：",
                    color = ColorPalette.textPrimary().copy(alpha = 0.9f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                // Each avatar gets a 4dp gap after it except the last one, so no trailing space is
                // left before the weighted spacer. An empty participants list leaves only the
                // label and the icon.
                participants.forEachIndexed { index, item ->
                    RoundedImage(
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_24)).clip(CircleShape),
                        imageUrl = item.avatar,
                        errorRes = R.drawable.ic_default_head,
                        cornerRadius = dimensionResource(R.dimen.dp_14),
                        contentDescription = item.name,
                        placeholderRes = R.drawable.ic_default_head)
                    if (index != participants.lastIndex) {
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                    }
                }
                // This weighted spacer takes whatever width the avatars leave, which pushes the
                // search icon to the right edge.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(R.drawable.ic_magnify_white),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_20)).noRippleClickable { onSearchClick() }
                )
            }
        }
    }
}


/**
 * Does nothing. It fits any place that needs a no-argument callback.
 */
private fun emptyCallback() {}

private fun emptyAction() {}

/**
 * Calls action right away on the caller's thread and returns once it finishes.
 */
private fun invokeAction(action: () -> Unit) {
    action.invoke()
}



/**
 * Forwards to setVisibilityState with the same state and value, and adds no logic of its own.
 */
fun setToggleState(state: MutableState<Boolean>, value: Boolean) {
    setVisibilityState(state, value)
}







/**
 * Shows the full task summary as a bottom sheet 620dp tall over a half-transparent scrim, with a
 * title, a short summary, a divider and a body that can scroll.
 */
@Composable
fun RoomDetailTaskSummaryDialog(
    title: String,
    summary: String,
    body: String,
    onDismiss: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        val interactionSource = androidx.compose.runtime.remember { MutableInteractionSource() }
        // A tap on the scrim calls onDismiss. The remembered interaction source together with
        // indication = null means no ripple is drawn over the whole screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.scrim().copy(alpha = 0.5f))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onDismiss
                )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(620.dp)
                    .align(Alignment.BottomCenter)
                    .clip(
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_16),
                            topEnd = dimensionResource(R.dimen.dp_16)
                        )
                    )
                    .background(ColorPalette.sheetBackground())
                    .clickable(enabled = false) {}
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
                    .padding(
                        top = dimensionResource(R.dimen.dp_10),
                        bottom = dimensionResource(R.dimen.dp_18)
                    )
            ) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    Box(
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_60))
                            .height(dimensionResource(R.dimen.dp_6))
                            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                            .background(ColorPalette.handleColor())
                    )
                }

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
                Text(
                    text = title,
                    color = ColorPalette.textPrimary(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))
                Text(
                    text = summary,
                    color = ColorPalette.textSecondary(),
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                CommonLine(color = ColorPalette.textPrimary().copy(alpha = 0.8f))
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                // With weight(1f, fill = false), the body takes at most the height left in the
                // 620dp sheet without stretching a short body. verticalScroll lets a longer body
                // scroll inside that space.
                Text(
                    text = body,
                    color = ColorPalette.textPrimary().copy(alpha = 0.92f),
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .verticalScroll(rememberScrollState())
                )
            }
        }
    }
}










/**
 * Adapts a chat message to the summary card: taskSummaryTitle becomes the task name, contentValue
 * the summary, and taskSummaryParticipants the avatars. onClick fires only from the card's search
 * icon.
 */
@Composable
internal fun TaskSummaryMessageItem(message: MainChatMessageItem, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = dimensionResource(R.dimen.dp_16)),
        horizontalAlignment = Alignment.Start
    ) {
        RoomDetailTaskSummaryCard(
            taskName = message.taskSummaryTitle,
            summary = message.contentValue,
            participants = message.taskSummaryParticipants,
            onSearchClick = onClick
        )
    }
}





val mentionRegex = Regex("@[^\\s@]+")

/**
 * Shows a vote bottom sheet in which the caller owns the selection. Tapping an option only reports
 * its id through onOptionSelected, and the highlight comes from the selectedOptionId passed back
 * in.
 */
@Composable
fun RoomDetailTaskVoteDialog(
    selectedOptionId: Long?,
    options: List<TaskVoteOptionItem>,
    voted: Boolean,
    onOptionSelected: (Long) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onClose: () -> Unit = { }
) {
    // The first two options get fixed approve / continue labels
    val optionCons = options.getOrNull(0)?.optionId
    // With fewer than two options, the missing id stays null, and its label branch can never
    // match.
    val optionUnCons = options.getOrNull(1)?.optionId
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = !voted,
            dismissOnClickOutside = !voted,
            usePlatformDefaultWidth = false
        )
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.overlay().copy(alpha = 0.5f))
                .clickable(interactionSource = interactionSource, indication = null) {
                    if (!voted) onDismiss()
                },
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .clip(RoundedCornerShape(topStart = dimensionResource(R.dimen.dp_16), topEnd = dimensionResource(R.dimen.dp_16)))
                    .background(ColorPalette.sheetBackground())
                    .clickable(enabled = false, onClick = { })
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
                    .padding(bottom = dimensionResource(R.dimen.dp_16)),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) { Box(modifier = Modifier.width(dimensionResource(R.dimen.dp_80)).height(dimensionResource(R.dimen.dp_6)).clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4))).background(ColorPalette.handleBar())) }

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))
                Text(text = "请根据本次任务总结进行投票", color = ColorPalette.textPrimary().copy(alpha = 0.9f), fontSize = 14.sp)
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))

                // Labels are chosen by id, not by position. With option ids 7, 9 and 11, id 7 gets
                // the approve pair, id 9 the continue pair, and id 11 shows its own content with
                // an empty subtitle.
                options.forEachIndexed { index, option ->
                    val (title, sub) = when {
                        optionCons != null && option.optionId == optionCons -> "认可本次任务" to "同意将内容合入主线"
                        optionUnCons != null && option.optionId == optionUnCons -> "任务待继续" to "内容需要修改完善"
                        else -> option.content to ""
                    }
                    // A null selectedOptionId marks nothing as selected, so no option appears
                    // chosen until the caller stores one.
                    val selected = selectedOptionId != null && selectedOptionId == option.optionId
                    renderPressHint(
                        title = title,
                        sub = sub,
                        selected = selected,
                        onClick = { onOptionSelected(option.optionId) }
                    )
                    if (index != options.lastIndex) Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                }

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_70)))
                // The confirm button is enabled only when an option is chosen and no vote has been
                // cast yet. While it is disabled, tapping it does not call onConfirm.
                val canConfirm = selectedOptionId != null && !voted
                GradientButton(
                    text = "确认投票",
                    onClick = onConfirm,
                    enabled = canConfirm,
                    modifier = Modifier.fillMaxWidth(),
                    colors = listOf(ColorPalette.gradientStart(), ColorPalette.gradientEnd()),
                    pressedColors = listOf(ColorPalette.buttonDisabled(), ColorPalette.buttonDisabled()),
                    cornerRadius = dimensionResource(R.dimen.dp_28)
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))
            }
        }
    }
}


/**
 * Matches one pair of parentheses, either ASCII or full-width, that has no parentheses of the same
 * kind inside. In "a(b)c（d）" it finds "(b)" and "（d）". In "(a(b))" it finds only the inner "(b)",
 * and mixed pairs such as "(x）" do not match.
 */
val parenthesizedTextRegex = Regex(pattern = "\\([^()]*\\)|（[^（）]*）")

/**
 * Works like snapToLatestMessage but animates. isTailMode plays the role of a reversed layout,
 * where the newest item sits at index 0. animateScrollToItem suspends until the animation ends, so
 * the frame wait and the overflow check run on the settled position.
 */
suspend fun animateToLatestMessage(
    list: List<MainChatMessageItem>,
    isTailMode: Boolean,
    listState: LazyListState
) {
    if (list.isEmpty()) return
    if (isTailMode) {
        listState.animateScrollToItem(index = 0)
    } else {
        val lastIndex = list.lastIndex
        listState.animateScrollToItem(index = lastIndex)
        withFrameNanos { }
        val layoutInfo = listState.layoutInfo
        val lastItem =
            layoutInfo.visibleItemsInfo.firstOrNull { visibleItem -> visibleItem.index == lastIndex }
                ?: return
        val viewportEnd = layoutInfo.viewportEndOffset - layoutInfo.afterContentPadding
        val itemBottom = lastItem.offset + lastItem.size
        // A positive value is how many pixels the last item's bottom sticks out past the usable
        // viewport. The scrollBy that follows is instant, so the final adjustment jumps rather
        // than animates.
        val extraOffset = itemBottom - viewportEnd
        if (extraOffset > 0) {
            listState.scrollBy(value = extraOffset.toFloat())
        }
    }
}






private fun noOpAction() {
}

/**
 * Forwards the newly chosen vote option id to setLongValue on this state.
 */
internal fun MutableState<Long?>.onSelectedIdChanged(value: Long) {
    setLongValue(value = value)
}





/**
 * Plain getter and setter for a text state, so callers can pass the state around without touching
 * value directly.
 */
fun MutableState<String>.readTextState(): String = value

fun MutableState<String>.writeTextState(value: String) {
    this.value = value
}


/**
 * Writes false through setBooleanState.
 */
internal fun MutableState<Boolean>.clearHoldFlag() = setBooleanState(value = false)

/**
 * Passes false to setToggleState for this state, and only then passes true to setExpandedState on
 * expandState.
 */
internal fun MutableState<Boolean>.resetStateFlags(expandState: MutableState<Boolean>) {
    setToggleState(value = false)
    expandState.setExpandedState(value = true)
}

internal fun MutableState<Boolean>.collapseExpandedState() = setExpandedState(value = false)

/**
 * Cancels the stored Job if there is one, and nothing is cancelled when none is stored. It then
 * clears the slot to null, so a later call does not cancel the same job again and the finished job
 * is no longer held.
 */
internal fun MutableState<Job?>.cancelPendingLongPress() {
    readStateValue()?.cancel()
    setStateValue(value = null)
}



