/*
 * Renders a bottom-sheet vote dialog for a task summary, along with a regex for @-mentions and a
 * thin input-mode setter. The dialog keeps no selection of its own. The caller passes
 * selectedOptionId and voted, gets option taps through onOptionSelected and the confirm tap
 * through onConfirm, and must pass the new selection back in for the highlight and the button
 * state to change. Once voted is true, back press, outside tap and scrim tap no longer dismiss the
 * dialog.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.widget.ChatInputMode
import com.solvotor.ui.widget.GradientButton

val mentionRegex = Regex("@[^\\s@]+")

/**
 * Options are matched by optionId rather than by position, so a selectedOptionId that appears in
 * no option highlights nothing.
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
    // Null when there are fewer than two options, and the null checks below then skip that label
    // case.
    val optionUnCons = options.getOrNull(1)?.optionId
    // usePlatformDefaultWidth is false so the Box below can cover the whole window as a scrim.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = !voted,
            dismissOnClickOutside = !voted,
            usePlatformDefaultWidth = false
        )
    ) {
        // With indication set to null, tapping the scrim shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.overlay().copy(alpha = 0.5f))
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Same guard as the dialog properties, so a scrim tap after voting does
                    // nothing.
                    if (!voted) onDismiss()
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Aligned to BottomCenter, so the sheet sits at the bottom of the scrim with only its
            // top corners rounded.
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
                // Draws a centered drag-handle bar.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) { Box(modifier = Modifier.width(dimensionResource(R.dimen.dp_80)).height(dimensionResource(R.dimen.dp_6)).clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4))).background(ColorPalette.handleBar())) }

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))
                Text(text = "请根据本次任务总结进行投票", color = ColorPalette.textPrimary().copy(alpha = 0.9f), fontSize = 14.sp)
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))

                // The first option id gets the first fixed label pair and the second gets the
                // second pair. Any later option shows its own content with an empty subtitle.
                options.forEachIndexed { index, option ->
                    val (title, sub) = when {
                        optionCons != null && option.optionId == optionCons -> "认可本次任务" to "同意将内容合入主线"
                        optionUnCons != null && option.optionId == optionUnCons -> "任务待继续" to "内容需要修改完善"
                        else -> option.content to ""
                    }
                    // Explicit null check: with no selection, no row is marked selected.
                    val selected = selectedOptionId != null && selectedOptionId == option.optionId
                    renderPressHint(
                        title = title,
                        sub = sub,
                        selected = selected,
                        onClick = { onOptionSelected(option.optionId) }
                    )
                    // Spacers go only between rows, so three options get two gaps.
                    if (index != options.lastIndex) Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                }

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_70)))
                // Disabled until something is picked and stays disabled after voting. For example,
                // selected 7 with voted false enables it, while null or voted true disables it.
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
 * Passes state and mode straight to setChatInputMode and adds no logic of its own.
 */
fun updateChatInputMode(state: MutableState<ChatInputMode>, mode: ChatInputMode) {
    setChatInputMode(state, mode)
}
