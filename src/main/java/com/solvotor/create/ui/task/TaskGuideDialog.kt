/*
 * Shows a full-window modal prompt for a task: a dimmed backdrop and a centred card with the task
 * title, an optional description and a button that calls onGoTask. Both the dialog's own dismiss
 * request and a tap on the backdrop are routed to onDismiss. The button only invokes onGoTask, so
 * hiding the dialog after it is left to the caller.
 */
package com.solvotor.create.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.widget.GradientButton
import kotlin.text.isBlank

@Composable
fun TaskGuideDialog(
    taskTitle: String,
    taskDesc: String,
    onGoTask: () -> Unit,
    onDismiss: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.scrim().copy(alpha = 0.5f))
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    onDismiss()
                }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.82f)
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                    .background(ColorPalette.surface())
                    .clickable(enabled = false, onClick = {})
                    .padding(dimensionResource(R.dimen.dp_20)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = if (taskTitle.isBlank()) "当前有进行中的任务" else taskTitle,
                    color = ColorPalette.textPrimary(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // When the description is blank, both it and its spacer are skipped, so no empty
                // gap appears under the title.
                if (taskDesc.isNotBlank()) {
                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))
                    Text(
                        text = taskDesc,
                        color = ColorPalette.textPrimary().copy(alpha = 0.75f),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_24)))
                // The button spans the card's full width and uses the theme's two gradient
                // colours.
                GradientButton(
                    text = "去做任务",
                    onClick = onGoTask,
                    modifier = Modifier.fillMaxWidth(),
                    enabledColors = listOf(ColorPalette.gradientStart(), ColorPalette.gradientEnd()),
                    cornerRadius = dimensionResource(R.dimen.dp_28)
                )
            }
        }
    }
}
