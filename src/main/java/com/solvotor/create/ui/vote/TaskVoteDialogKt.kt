/*
 * Renders a bottom-sheet style voting dialog: a dimmed full-screen scrim holding a rounded panel
 * pinned to the bottom, with a handle bar, a title, one row per vote option and a confirm button.
 * All state is hoisted: the caller owns selectedOptionId and isVoted, receives taps through
 * onOptionSelect, onConfirmClick and onDismiss, and must pass new values back for the sheet to
 * change. Once isVoted is true, back press, outside taps and scrim taps stop dismissing and the
 * confirm button is disabled, so the sheet stays open in a read-only state.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvotor.create.ui.room.TaskVoteOptionItem
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.GradientButton
import com.solvotor.ui.widget.GradientCheckbox

/**
 * An option shows as selected only when its optionId equals selectedOptionId, so null selects
 * nothing; a null title renders as empty text rather than hiding the Text.
 */
@Composable
fun TaskVoteDialog(
    selectedOptionId: Long?,
    voteOptions: List<TaskVoteOptionItem>,
    isVoted: Boolean,
    title: String? = "请根据本次任务总结进行投票",
    onOptionSelect: (Long) -> Unit,
    onConfirmClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Turning off the platform default width lets the content fill the whole window so the scrim
    // covers the screen; both dismiss flags are the inverse of isVoted.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnBackPress = !isVoted,
            dismissOnClickOutside = !isVoted,
        )
    ) {
        // Remembered so the same source survives recomposition; together with indication = null it
        // keeps the scrim from showing a ripple when tapped.
        val interaction = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.maskColor().copy(alpha = 0.5f))
                .clickable(
                    interactionSource = interaction,
                    indication = null
                ) {
                   // Mirrors dismissOnClickOutside: after voting, taps on the scrim are ignored.
                   if (!isVoted) {
                       onDismiss()
                   }
                },
            contentAlignment = Alignment.TopStart
        ) {
            // align overrides the parent's TopStart alignment to pin the sheet to the bottom; clip
            // comes before background so the fill takes the rounded top corners.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .align(alignment = Alignment.BottomCenter)
                    .clip(
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_16),
                            topEnd = dimensionResource(R.dimen.dp_16)
                        )
                    )
                    .background(ColorPalette.sheetBackground())
                    .clickable(enabled = false) {  }
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
                    .padding(bottom = dimensionResource(R.dimen.dp_16)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // Decorative handle bar, centered horizontally by the full-width Box around
                    // it.
                    Box(
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_80))
                            .height(dimensionResource(R.dimen.dp_6))
                            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                            .background(ColorPalette.handleBarColor())
                    )
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))
                Text(
                    text = title ?: "",
                    fontSize = 14.sp,
                    color = ColorPalette.textPrimary().copy(alpha = 0.9f)
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))
                // Gaps go only between rows: three options give two 10dp spacers, and an empty
                // list leaves just the title, its 14dp spacer and the 70dp spacer above the
                // button.
                voteOptions.forEachIndexed { index, item ->
                    TaskVoteOptionRow(
                        content = item.content,
                        selected = selectedOptionId != null && selectedOptionId == item.optionId,
                        onClick = { onOptionSelect(item.optionId) }
                    )
                    if (index != voteOptions.lastIndex) {
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                    }
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_70)))
                // Enabled only when an option id is set and no vote has been cast; both disabled
                // colors are the same, so the disabled button is a flat fill instead of a
                // gradient.
                GradientButton(
                    text = "确认投票",
                    onClick = onConfirmClick,
                    modifier = Modifier.fillMaxWidth(),
                    cornerRadius = dimensionResource(R.dimen.dp_28),
                    enabled = selectedOptionId != null && !isVoted,
                    enabledColors = listOf(ColorPalette.buttonGradientStart(), ColorPalette.buttonGradientEnd()),
                    disabledColors = listOf(ColorPalette.buttonDisabled(), ColorPalette.buttonDisabled()),
                )
            }
        }
    }
}

/**
 * Both the row and its checkbox call the same onClick, so tapping either one selects the option;
 * only the row goes through debouncedClick.
 */
@Composable
private fun TaskVoteOptionRow(
    content: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .background(ColorPalette.optionBackground())
            .debouncedClick(onClick = { onClick() })
            .padding(
                horizontal = dimensionResource(R.dimen.dp_12),
                vertical = dimensionResource(R.dimen.dp_10)
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the width left over, pushing the checkbox to the end edge
        // whatever the text length.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = content,
                fontSize = 14.sp,
                color = ColorPalette.textPrimary(),
                fontWeight = FontWeight.Medium
            )
        }
        // The checkbox ignores the new checked value and just forwards the tap, so what it shows
        // always follows selected from the caller.
        GradientCheckbox(
            checked = selected,
            onCheckedChange = { onClick() },
            size = dimensionResource(R.dimen.dp_20)
        )
    }
}
