/*
 * Draws a stepped slider: a rounded strip of tick marks painted on a Canvas, with a transparent
 * Material Slider laid over it that takes the touches. One tick count, derived from the range and
 * step, drives both the Canvas spacing and the Slider's steps, so visible ticks and snap points
 * line up. Drag interactions from the Slider's interaction source toggle a flag that shows a value
 * bubble above the active tick. Each change goes to handleSliderChange along with the haptic and
 * view handles, the tick count and a remembered tick index.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import kotlin.ranges.rangeTo
import com.solvotor.resource.R
import theme.AppColors

/**
 * Reads value without keeping a copy, so the ticks and bubble move only when the caller passes a
 * new value.
 */
@Composable
fun AttributeSlider(
    label: String,
    valueText: String,
    value: Float,
    onValueChange: (Float) -> Unit,
    valueStart: Float,
    valueEnd: Float,
    step: Float,
    formatter: (Float) -> String = { floatToString(it) }
) {
    val haptic = LocalHapticFeedback.current
    val view = LocalView.current
    // Starts at -1 and survives recomposition; only handleSliderChange receives it.
    val selectedTickIndex = remember { mutableIntStateOf(-1) }
    val interactionSource = remember { MutableInteractionSource() }
    val isDragging = remember { mutableStateOf(false) }
    // Measured after layout, so it is 0 on the first frame the bubble shows, and that frame the
    // bubble's left edge sits on the tick before it shifts to centre.
    var bubbleWidthPx by remember { mutableIntStateOf(0) }
    // Tick count including both ends, e.g. range 0..1 with step 0.1 gives 10 + 1 = 11; a step
    // larger than the range yields 1, raised to 2 so a start and end tick always exist.
    val marks = (((valueEnd - valueStart) / step).roundToInt() + 1).coerceAtLeast(2)
    // Keyed on the remembered source, so one collector runs for the composable's lifetime; only
    // drag start, stop and cancel change the flag.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is DragInteraction.Start -> isDragging.value = true
                is DragInteraction.Stop -> isDragging.value = false
                is DragInteraction.Cancel -> isDragging.value = false
            }
        }
    }
    val minorTickWidth = dimensionResource(R.dimen.dp_2)
    val minorTickHeightLarge = dimensionResource(R.dimen.dp_14)
    val minorTickHeightSmall = dimensionResource(R.dimen.dp_10)
    val highlightedTickWidth = dimensionResource(R.dimen.dp_4)
    val highlightedTickHeight = dimensionResource(R.dimen.dp_18)
    val tickRadius = dimensionResource(R.dimen.dp_2)
    // Horizontal inset shared by the tick layout and the Slider padding; both must use it or ticks
    // drift from the snap positions.
    val sliderPadding = dimensionResource(R.dimen.dp_32)

    Column(verticalArrangement = Arrangement.Top) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(label, fontSize = 12.sp, color = AppColors.textPrimary)
            Text(valueText, fontSize = 12.sp, color = AppColors.textPrimary)
        }
        Spacer(Modifier.height(dimensionResource(R.dimen.dp_8)))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_24))
                .background(AppColors.sliderBackground, RoundedCornerShape(dimensionResource(R.dimen.dp_12))),
            contentAlignment = Alignment.Center
        ) {
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                val density = LocalDensity.current
                val widthPx = with(density) { maxWidth.toPx() }
                val heightPx = with(density) { maxHeight.toPx() }
                val paddingPx = with(density) { sliderPadding.toPx() }
                // Together with stepPx, ticks run from paddingPx to widthPx - paddingPx, e.g.
                // width 300, padding 32 gives track 268 and, with 11 marks, stepPx (268 - 32) / 10
                // = 23.6. If the box is narrower than twice the padding, the coercion makes stepPx
                // 0 and every tick stacks at paddingPx.
                val trackWidthPx = (widthPx - paddingPx).coerceAtLeast(paddingPx)
                val stepPx = if (marks > 1) (trackWidthPx - paddingPx) / (marks - 1) else 0f
                val centerYPx = heightPx / 2f
                // Snaps the value to the nearest tick, e.g. 0.37 with start 0 and step 0.1 gives
                // 3.7, rounded to 4; out-of-range values clamp to the first or last tick.
                val activeIndex = ((value - valueStart) / step).roundToInt().coerceIn(0, marks - 1)
                // Clamped because the last tick can overshoot valueEnd: range 0..1 with step 0.4
                // gives 2.5, rounded to 3, so 4 marks, and index 3 would be 1.2, clamped to 1.
                val displayValue = (valueStart + activeIndex * step).coerceIn(valueStart, valueEnd)
                // Bubble above the active tick, shown while the slider is dragged
                if (isDragging.value) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .onSizeChanged { bubbleWidthPx = it.width }
                            .offset {
                                // Uses the same x formula as the Canvas minus half the bubble
                                // width to centre the bubble on the active tick, and lifts it 28dp
                                // above the strip's top.
                                IntOffset(
                                    (paddingPx + activeIndex * stepPx - bubbleWidthPx / 2f).roundToInt(),
                                    with(density) { (-28).dp.toPx() }.roundToInt()
                                )
                            }
                            .background(Color.White, RoundedCornerShape(dimensionResource(R.dimen.dp_6)))
                            .border(
                                dimensionResource(R.dimen.dp_1),
                                AppColors.borderColor,
                                RoundedCornerShape(dimensionResource(R.dimen.dp_6))
                            )
                            .padding(horizontal = dimensionResource(R.dimen.dp_6), vertical = dimensionResource(R.dimen.dp_3)),
                        contentAlignment = Alignment.Center
                    ) {
                        // Shows the snapped displayValue through formatter rather than valueText,
                        // so the bubble always reads a tick's value.
                        Text(
                            text = formatter(displayValue),
                            fontSize = 10.sp,
                            color = AppColors.textAccent
                        )
                    }
                }
                Canvas(modifier = Modifier.fillMaxSize()) {
                    val smallH = minorTickHeightSmall.toPx()
                    val bigH = minorTickHeightLarge.toPx()
                    val activeH = highlightedTickHeight.toPx()
                    val minorW = minorTickWidth.toPx()
                    val activeW = highlightedTickWidth.toPx()
                    // Even indices use the larger height and odd ones the smaller; the active tick
                    // overrides both with its own height, width and highlight colour, and every
                    // tick is centred vertically.
                    for (index in 0 until marks) {
                        val isActive = index == activeIndex
                        val tickHeight = when {
                            isActive -> activeH
                            index % 2 == 0 -> bigH
                            else -> smallH
                        }
                        val tickWidth = if (isActive) activeW else minorW
                        // Subtracting half the width centres each tick on its position, so tick 0
                        // straddles paddingPx.
                        val left = paddingPx + index * stepPx - tickWidth / 2f
                        val top = centerYPx - tickHeight / 2f
                        val tickColor = if (isActive) AppColors.tickHighlight else Color.White
                        drawRoundRect(
                            color = tickColor,
                            topLeft = Offset(left, top),
                            size = Size(tickWidth, tickHeight),
                            cornerRadius = CornerRadius(tickRadius.toPx())
                        )
                    }
                }
            }
            // As the later child of the Box, the Slider sits over the ticks and receives touches;
            // with transparent colours and an empty track, only the Canvas is visible.
            Slider(
                value = value,
                onValueChange = { newValue ->
                    handleSliderChange(valueStart, step, valueEnd, marks, haptic, view, onValueChange, selectedTickIndex, newValue)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_24))
                    .padding(horizontal = sliderPadding),
                valueRange = valueStart..valueEnd,
                steps = (marks - 2).coerceAtLeast(0),
                colors = SliderDefaults.colors(
                    thumbColor = Color.Transparent,
                    activeTrackColor = Color.Transparent,
                    inactiveTrackColor = Color.Transparent
                ),
                interactionSource = interactionSource,
                thumb = { Box(modifier = Modifier.width(highlightedTickWidth).height(highlightedTickHeight).background(Color.Transparent, RoundedCornerShape(tickRadius))) },
                track = {}
            )
        }
    }
}
