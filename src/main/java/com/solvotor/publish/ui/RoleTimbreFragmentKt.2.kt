/*
 * Builds Compose pieces for a role timbre picker. These are a top bar with a centred title and a
 * close icon, a bottom confirm button that is enabled only when something is selected, and a
 * slider helper that snaps values to steps. The helper keeps the last step index in a caller-owned
 * MutableIntState, so across calls haptics fire only when the step changes. After layout the top
 * bar reports a vertical position through onSizeChanged.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.widget.GradientButton
import app.theme.ColorPalette
import kotlin.math.roundToInt

// Snaps the slider value to the nearest step and gives haptic feedback whenever the step index changes.
private fun handleSliderChange(
    min: Float,
    step: Float,
    max: Float,
    tickCount: Int,
    haptic: HapticFeedback,
    view: android.view.View,
    onValueChange: (Float) -> Unit,
    lastStepState: MutableIntState,
    newValue: Float
) {
    // Snapping example: with min 0, step 0.25, max 1 and newValue 0.6, rawStep is round(2.4) = 2
    // and coercedValue is 0.5. A zero step makes 0/0 NaN, and roundToInt throws on NaN.
    val rawStep = ((newValue - min) / step).roundToInt()
    val coercedValue = (rawStep * step + min).coerceIn(min, max)
    // The index is computed again from the clamped value, so a value clamped to max lands on the
    // last tick. tickCount must be at least 1, because coerceIn(0, -1) throws.
    val stepIndex = ((coercedValue - min) / step).roundToInt().coerceIn(0, tickCount - 1)
    // When the value moves but stays within one step, nothing happens here. For example, 0.55 and
    // 0.6 both give index 2.
    if (stepIndex != lastStepState.intValue) {
        // Feedback goes through both the Compose haptic API and the platform View.
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        view.performHapticFeedback(android.view.HapticFeedbackConstants.KEYBOARD_TAP)
        lastStepState.intValue = stepIndex
    }
    // The snapped value is forwarded on every call, even when the step index did not change.
    onValueChange(coercedValue)
}

private fun ignoreFloat(value: Float) = Unit

private fun invokeAction(action: () -> Unit) = action()

private fun noOp() = Unit

private fun reportHorizontalBounds(onSizeChanged: (Float) -> Unit, coordinates: LayoutCoordinates) =
    onSizeChanged(coordinates.positionInRoot().y)

private fun ignoreList(items: List<*>, start: Float, end: Float) = Unit

@Composable
fun RoleTimbreTopBar(
    title: String,
    onClose: () -> Unit,
    onSizeChanged: (Float) -> Unit = ::ignoreFloat
) {
    // Centre alignment places the title in the middle of the bar, and the close icon overrides
    // this with CenterEnd.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_44))
            .background(ColorPalette.dialogBrush())
            .padding(horizontal = dimensionResource(R.dimen.dp_10)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            color = ColorPalette.titleColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        // A null indication with a remembered interaction source makes the close tap show no
        // ripple.
        Image(
            painter = painterResource(R.drawable.ic_close_black),
            contentDescription = "Close",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(dimensionResource(R.dimen.dp_20))
                .clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ) { invokeAction(onClose) }
        )
    }
    // This zero-height box emits no visible content. Each time its global position changes, it
    // passes its root-relative y coordinate to onSizeChanged.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_0))
            .onGloballyPositioned { coordinates -> reportHorizontalBounds(onSizeChanged, coordinates) }
    )
}

@Composable
fun BottomConfirmButton(
    isSelected: Boolean,
    onConfirmClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.dialogBrush())
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_10),
                end = dimensionResource(R.dimen.dp_16),
                bottom = dimensionResource(R.dimen.dp_24)
            )
    ) {
        // The button is disabled when isSelected is false. Its text colour switches between the
        // dialog brush and the disabled colour on the same flag.
        GradientButton(
            text = "确定音色",
            onClick = onConfirmClick,
            enabled = isSelected,
            modifier = Modifier.fillMaxWidth(),
            height = dimensionResource(R.dimen.dp_44),
            cornerRadius = dimensionResource(R.dimen.dp_24),
            textStyle = LocalTextStyle.current.copy(
                color = if (isSelected) ColorPalette.dialogBrush() else ColorPalette.disabledTextColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }
}
