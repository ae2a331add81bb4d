/*
 * Renders one selected voice as a tappable name-and-play header above a row holding a volume
 * slider and a remove icon. Volume is not owned here: the slider reads voice.volume, reports
 * clamped values through onVolumeChange, and only moves once the caller passes the new volume back
 * in. A remembered whole-number volume, reset per voice id, gates haptic feedback so it fires once
 * per percentage step rather than on every drag event. The default track is made transparent and
 * replaced by an image with a painted progress bar, and a custom Layout widens the slider so its
 * thumb reaches both ends.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import app.theme.ColorPalette
import kotlin.math.max
import kotlin.math.min

/**
 * Stateless apart from the haptic gate: isPlaying picks the play or pause icon, and every user
 * action is handed to the callbacks without changing anything locally.
 */
@Composable
fun SelectedTimbreItem(
    voice: VoiceVolumeState,
    isPlaying: Boolean,
    onPlayClick: () -> Unit,
    onRemoveClick: () -> Unit,
    onVolumeChange: (Float) -> Unit
) {
    // The thumb width is used twice, once to size the thumb box and once in the measure policy to
    // widen the slider, so both stay in step when this dimension changes.
    val thumbWidth = dimensionResource(id = R.dimen.dp_26)
    val thumbHeight = dimensionResource(id = R.dimen.dp_16)
    val hapticFeedback = LocalHapticFeedback.current
    val view = LocalView.current
    // Keyed on the voice id, so the gate survives recomposition of the same voice but restarts
    // from the new voice's volume if a different voice fills this slot; 37.8 starts it at 37.
    val lastVolumeInt =
        remember(voice.voice.id) { mutableIntStateOf(voice.volume.toInt()) }
    Column {
        Row(
            modifier = Modifier.debouncedClick {
                onPlayClick()
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = voice.voice.voiceName,
                color = ColorPalette.voiceNameColor(),
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_4)))
            // The icon only follows isPlaying as supplied, so it changes only after the caller
            // updates its playback state.
            Image(
                painter = painterResource(
                    id = if (isPlaying) R.drawable.ic_pause_circle else R.drawable.ic_play_circle
                ),
                contentDescription = "Play",
                modifier = Modifier.size(dimensionResource(id = R.dimen.dp_14))
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Measured by the custom policy below rather than a plain Box, so the slider can be
            // drawn wider than the space it is given.
            Layout(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_8),
                        end = dimensionResource(id = R.dimen.dp_16),
                    ),
                content = {
                    Slider(
                        value = voice.volume,
                        onValueChange = { newValue ->
                            val clampedValue = max(1f, min(100f, newValue))
                            onVolumeChange(clampedValue)
                            if (lastVolumeInt.intValue != clampedValue.toInt()) {
                                // Truncation decides a step: dragging from 37.2 to 37.9 keeps 37
                                // and stays silent, while reaching 38.0 stores 38 and triggers
                                // feedback once.
                                lastVolumeInt.intValue = clampedValue.toInt()
                                // Both the Compose haptic handle and the hosting view are passed
                                // on each integer step.
                                HapticUtils.performHaptic(
                                    hapticFeedback,
                                    HapticFeedbackType.TextHandleMove
                                )
                                HapticUtils.performHaptic(view)
                            }
                        },
                        colors = SliderDefaults.colors(
                            activeTrackColor = Color.Transparent,
                            inactiveTrackColor = Color.Transparent
                        ),
                        valueRange = 1f..100f,
                        thumb = {
                            Box(
                                modifier = Modifier
                                    .width(thumbWidth)
                                    .height(thumbHeight)
                                    .background(
                                        ColorPalette.sliderBackground(),
                                        RoundedCornerShape(dimensionResource(id = R.dimen.dp_10))
                                    ),
                                contentAlignment = Alignment.Center

                            ) {
                                // The label truncates, so 99.9 shows 99% and 100% appears only at
                                // the exact maximum; the minimum label is 1% because the range
                                // starts at 1.
                                Text(
                                    text = "${voice.volume.toInt()}%",
                                    color = ColorPalette.percentColor(),
                                    fontSize = 8.sp,
                                )
                            }
                        },
                        track = { sliderState ->
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // Drawn under the progress bar across the full width, it serves as
                                // the visible track, since both default track colours are
                                // transparent.
                                Image(
                                    painter = painterResource(R.drawable.ic_slider_thumb),
                                    contentDescription = "Slider track",
                                    modifier = Modifier.fillMaxWidth(),
                                    contentScale = ContentScale.FillWidth
                                )
                                // The inset of 1.5dp across and 4dp vertically keeps the painted
                                // fill inside the edges of the track image.
                                Canvas(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 1.5.dp, vertical = 4.dp)
                                ) {
                                    // Maps the value onto 0..1 over the slider's range: 50.5 in
                                    // 1..100 gives 49.5 / 99 = 0.5, 1 gives 0 and 100 gives 1.
                                    val progress =
                                        (sliderState.value - sliderState.valueRange.start) / (sliderState.valueRange.endInclusive - sliderState.valueRange.start)

                                    // This is the canvas width after padding, so a full bar stops
                                    // 1.5dp short of each side of the track image.
                                    val availableTrackWidth = size.width
                                    drawRect(
                                        color = ColorPalette.sliderProgress(),
                                        size = Size(
                                            width = progress * availableTrackWidth,
                                            height = size.height
                                        )
                                    )
                                }
                            }
                        }
                    )
                },
                // Widen the slider by one thumb width and shift it left so the thumb can reach both edges
                measurePolicy = { measurables, constraints ->
                    val thumbWidthPx = thumbWidth.roundToPx()
                    val halfThumbWidth = thumbWidthPx / 2
                    val childWidth = constraints.maxWidth + halfThumbWidth * 2
                    val placeable = measurables.first().measure(
                        constraints = constraints.copy(
                            minWidth = childWidth,
                            maxWidth = childWidth
                        )
                    )
                    layout(constraints.maxWidth, placeable.height) {
                        // With a 26dp thumb at density 2, thumbWidthPx is 52 and the half is 26,
                        // so a 300px slot measures the slider at 352px and places it 26px to the
                        // left, spilling 26px past each edge. An odd width such as 53px halves to
                        // 26 and widens by only 52.
                        placeable.place(-halfThumbWidth, 0)
                    }
                }
            )
            // The remove icon uses a plain clickable, unlike the debounced header, and its 0.3
            // alpha dims only the drawing, not the tap area.
            Image(
                painter = painterResource(id = R.drawable.ic_close_black),
                contentDescription = "Remove",
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.dp_16))
                    .clickable { onRemoveClick() },
                alpha = 0.3f
            )
        }
    }
}
