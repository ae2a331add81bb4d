/*
 * Shows a task summary in a bottom-sheet dialog and provides small helpers that read and write
 * Compose state or run callbacks. The dialog fills the window with a dimmed scrim that dismisses
 * on tap and places a fixed-height sheet at the bottom showing the title, the summary, a divider
 * and a scrollable body. sendTaskSummaryMessage reports the task id to the caller first, then
 * replaces the held message with a task-summary item built from its arguments. The other functions
 * forward to state accessors or call a callback directly.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvotor.resource.R
import com.solvotor.ui.widget.ChatInputMode
import com.solvotor.ui.widget.CommonLine
import app.theme.ColorPalette

@Composable
fun RoomDetailTaskSummaryDialog(
    title: String,
    summary: String,
    body: String,
    onDismiss: () -> Unit
) {
    // Turning off the platform default width lets the scrim Box span the whole window, so the
    // sheet can reach both screen edges.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Remembered so the scrim keeps one interaction source across recompositions; with
        // indication = null, a tap on the scrim shows no ripple.
        val interactionSource = androidx.compose.runtime.remember { MutableInteractionSource() }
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
            // Modifier order matters here: clip comes before background so the fill follows the
            // rounded top corners, and both padding calls come after them so the background also
            // covers the padded area.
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
                // A centered 60 by 6 bar with rounded corners; it is only drawn, and no drag
                // handling is attached here.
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
                // weight(1f, fill = false) limits the body to the height left in the 620dp column
                // but lets short text stay at its own height; verticalScroll then scrolls longer
                // text inside that limit.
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
 * Forwards to getInputMode and returns its result unchanged.
 */
fun getChatInputMode(state: MutableState<ChatInputMode>): ChatInputMode {
    return getInputMode(state)
}

/**
 * Runs the callback at once on the calling thread.
 */
fun invokeUnitCallback(callback: () -> Unit) {
    callback()
}

// Notifies the caller and shows the task summary as a floating system message.
fun sendTaskSummaryMessage(
    onSent: (Long?) -> Unit,
    taskId: Long?,
    summary: String,
    title: String,
    members: List<String>,
    item: MutableState<MainChatMessageItem?>
) {
    // The callback runs before the state is replaced, so the caller sees the task id before the
    // floating item changes.
    onSent(taskId)
    // A null taskId falls back to 0 in the id, so null gives "floating_task_summary_0" and 42
    // gives "floating_task_summary_42"; every null-id summary therefore shares one id. The send
    // time is left empty, and the sender name is a fixed literal.
    setItemState(
        item,
        MainChatMessageItem(
            id = "floating_task_summary_${taskId ?: 0L}",
            avatarRes = R.drawable.ic_default_head,
            senderName = "系统消息",
            sendTime = "",
            content = summary,
            type = MainChatMessageType.TASK_SUMMARY,
            actionDraftTaskId = taskId,
            actionDraftTitle = title,
            taskSummaryMembers = members
        )
    )
}

/**
 * Reads floatValue; reading it during composition makes the reader recompose when the value
 * changes.
 */
fun getFloatStateValue(state: MutableFloatState): Float {
    return state.floatValue
}

/**
 * Writing floatValue updates the snapshot state, which schedules recomposition for anything that
 * read it.
 */
fun setFloatStateValue(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

/**
 * Forwards the new mode to setInputMode.
 */
fun setChatInputMode(state: MutableState<ChatInputMode>, mode: ChatInputMode) {
    setInputMode(state, mode)
}

/**
 * Calls the callback directly, the same way as invokeUnitCallback.
 */
fun invokeVoidCallback(callback: () -> Unit) {
    callback()
}

// Stores the measured height of the content.
fun onContentSizeChanged(
    state: MutableIntState,
    size: androidx.compose.ui.unit.IntSize
) {
    // Only the height of the IntSize is passed on; the width is dropped.
    assignIntState(state, size.height)
}
