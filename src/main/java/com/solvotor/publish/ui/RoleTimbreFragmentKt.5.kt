/*
 * Renders a card for tuning the voices already picked for a role: each voice with its own volume,
 * then two shared sliders and a preview button. The card holds no state of its own. Every value
 * comes in as a parameter and every user change goes out through a callback, so the caller must
 * feed the new value back for a control to move. A private slider helper draws all the sliders. It
 * turns a min, max and step into the stop count that Compose's Slider expects, and it shows the
 * current value through a formatter the caller supplies. How the voice list is drawn depends on
 * how many voices there are.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debounceClickable
import app.theme.ColorPalette as AppColors

/**
 * The items list must hold at least one entry, because the single-voice branch calls first(),
 * which throws on an empty list. selectedId is compared with each voice id, so a null selectedId
 * marks no voice as selected. onPlayButtonPositioned, when given, receives the play button's top
 * edge in root coordinates.
 */
@Composable
fun SelectedTimbreConfigCard(
    items: List<VoiceVolumeState>,
    selectedId: Int?,
    sliderValue: Float,
    onLowChange: (Float) -> Unit,
    speedValue: Float,
    onSpeedChange: (Float) -> Unit,
    isPlaying: Boolean,
    onPlayClick: () -> Unit,
    onVoiceSelected: (VoiceVO) -> Unit,
    onRemove: (VoiceVolumeState) -> Unit,
    onVolumeChange: (VoiceVolumeState, Float) -> Unit,
    modifier: Modifier = Modifier,
    onPlayButtonPositioned: ((Float) -> Unit)? = null
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors.cardBackground(), RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
            .padding(dimensionResource(R.dimen.dp_16))
    ) {
        // Two or more voices each get a SelectedTimbreItem row with a per-voice volume slider.
        // Each row's callbacks are bound to that row's item, so the caller learns which voice was
        // tapped, removed or changed.
        if (items.size >= 2) {
            for (item in items) {
                SelectedTimbreItem(
                    voiceWrapper = item,
                    isSelected = selectedId == item.voice.id,
                    onVoiceClick = { onVoiceSelected(item.voice) },
                    onRemoveClick = { onRemove(item) },
                    onVolumeChange = { onVolumeChange(item, it) }
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            }
        } else {
            // A single voice gets a compact header row without its own volume slider
            val item = items.first()
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name and icon together form one debounced tap target that selects the voice.
                // The icon follows selection, not isPlaying: it shows pause only when this voice's
                // id equals selectedId.
                Row(
                    modifier = Modifier.debounceClickable { onVoiceSelected(item.voice) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = item.voice.voiceName,
                        color = AppColors.textPrimary(),
                        fontSize = 14.sp,
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                    Image(
                        painter = painterResource(
                            id = if (selectedId == item.voice.id) R.drawable.ic_pause_bigger else R.drawable.ic_play_bigger
                        ),
                        contentDescription = "Play",
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_14))
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // Remove uses a plain clickable, unlike the debounced selection target above, and
                // the icon is dimmed to 30% opacity.
                Image(
                    painter = painterResource(id = R.drawable.ic_close_black),
                    contentDescription = "Remove",
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_16))
                        .clickable(onClick = { onRemove(item) }),
                    alpha = 0.3f
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
        }
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = dimensionResource(R.dimen.dp_8),
                    bottom = dimensionResource(R.dimen.dp_24)
                ),
            thickness = dimensionResource(R.dimen.dp_1),
            color = AppColors.divider()
        )
        // Whole steps from -5 to 5: getSliderSteps gives 9 interior stops, so the slider has 11
        // positions. The label rounds to an integer, so 0.2 shows "0".
        attributeSlider(
            leftLabel = "低沉",
            rightLabel = "清亮",
            value = sliderValue,
            onValueChange = onLowChange,
            minValue = -5f,
            maxValue = 5f,
            step = 1f,
            formatValue = { formatRoundedInt(it) }
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
        // Speed runs from 0.5 to 1.5 in tenths. The label rounds to one decimal, so 1.1 shows
        // "1.1".
        attributeSlider(
            leftLabel = "慢",
            rightLabel = "快",
            value = speedValue,
            onValueChange = onSpeedChange,
            minValue = 0.5f,
            maxValue = 1.5f,
            step = 0.1f,
            formatValue = { formatOneDecimal(it) }
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
        // The position callback is attached only when one is supplied. onGloballyPositioned fires
        // again whenever the button's placement changes, so the same or a new y value can be
        // reported more than once.
        val positionModifier = if (onPlayButtonPositioned != null) {
            Modifier.onGloballyPositioned { onPlayButtonPositioned(it.positionInRoot().y) }
        } else {
            Modifier
        }
        // The whole 44 dp pill is the tap target. Setting indication to null, together with a
        // remembered interaction source, removes the press ripple. isPlaying alone picks both the
        // icon and the label text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_44))
                .border(
                    dimensionResource(R.dimen.dp_1),
                    AppColors.accent(),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_22))
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onPlayClick() }
                )
                .then(positionModifier),
            contentAlignment = Alignment.Center
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play),
                    contentDescription = "Play",
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                Text(
                    text = if (isPlaying) "播放中" else "点击试听",
                    color = AppColors.accent(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/**
 * One row per voice when several voices are selected. Tapping anywhere on the header row selects
 * the voice, and the slider below sets that voice's volume.
 */
@Composable
private fun SelectedTimbreItem(
    voiceWrapper: VoiceVolumeState,
    isSelected: Boolean,
    onVoiceClick: () -> Unit,
    onRemoveClick: () -> Unit,
    onVolumeChange: (Float) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onVoiceClick)
        ) {

            Text(
                text = voiceWrapper.voice.voiceName,
                color = AppColors.textPrimary(),
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
            Image(
                painter = painterResource(
                    id = if (isSelected) R.drawable.ic_pause_bigger else R.drawable.ic_play_bigger
                ),
                contentDescription = "Play",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_14))
            )
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(id = R.drawable.ic_close_black),
                contentDescription = "Remove",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_16))
                    .clickable(onClick = onRemoveClick),
                alpha = 0.3f
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
        // Volume runs from 0 to 2 in hundredths. The blank left label leaves the title pushed to
        // the right end by the weighted spacer. The label rounds to two decimals, and
        // Float.toString drops trailing zeros, so 1.5 shows "1.5", not "1.50".
        attributeSlider(
            leftLabel = "",
            rightLabel = "音色",
            value = voiceWrapper.volume,
            onValueChange = onVolumeChange,
            minValue = 0f,
            maxValue = 2f,
            step = 0.01f,
            formatValue = { (kotlin.math.round(it * 100f) / 100f).toString() }
        )
    }
}

/**
 * Labelled slider used for every control in the card. The two labels sit at either end above the
 * track, and the formatted value sits centred below it. The slider is fully controlled: unless the
 * caller updates value from onValueChange, the thumb stays where it was.
 */
@Composable
private fun attributeSlider(
    leftLabel: String,
    rightLabel: String,
    value: Float,
    onValueChange: (Float) -> Unit,
    minValue: Float,
    maxValue: Float,
    step: Float,
    formatValue: (Float) -> String
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(text = leftLabel, color = AppColors.textSecondary(), fontSize = 12.sp)
            Spacer(modifier = Modifier.weight(1f))
            Text(text = rightLabel, color = AppColors.textSecondary(), fontSize = 12.sp)
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Slider(
                value = value,
                onValueChange = onValueChange,
                steps = getSliderSteps(minValue..maxValue, step),
                valueRange = minValue..maxValue,
                modifier = Modifier.fillMaxWidth(),
                colors = SliderDefaults.colors(
                    thumbColor = AppColors.accent(),
                    activeTrackColor = AppColors.accent(),
                    inactiveTrackColor = AppColors.accent().copy(alpha = 0.2f)
                )
            )

            Text(
                text = formatValue(value),
                color = AppColors.accent(),
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Uses sample data with two voices, so the multi-voice branch is drawn. selectedId 2 marks the
 * second voice as selected, and every callback does nothing.
 */
@Composable
fun SelectedTimbreConfigCardPreview() {
    SelectedTimbreConfigCard(
        items = listOf(
            VoiceVolumeState(voice = createVoiceVO(id = 1, name = "platon1.0.2成稳"), initialVolume = 1.2f),
            VoiceVolumeState(voice = createVoiceVO(id = 2, name = "platon1.0.2成稳"), initialVolume = 1.5f)
        ),
        selectedId = 2,
        sliderValue = 0.2f,
        onLowChange = { _ -> },
        speedValue = 1.1f,
        onSpeedChange = { _ -> },
        isPlaying = false,
        onPlayClick = {},
        onVoiceSelected = { _ -> },
        onRemove = { _ -> },
        onVolumeChange = { _, _ -> }
    )
}

/**
 * A sample voice with the given id and name; the other fields take neutral values.
 */
private fun createVoiceVO(id: Int, name: String): VoiceVO =
    VoiceVO(
        id = id, voiceName = name, imageUrl = "", sex = 0, type = 0, voiceCode = "", primaryVoiceId = "",
        speechRate = 100, loudnessRate = 100, sampleUrl = "", status = 1
    )

/**
 * kotlin.math.round sends ties to the even integer, so 2.5 shows "2" and 3.5 shows "4".
 */
private fun formatRoundedInt(value: Float): String = kotlin.math.round(value).toInt().toString()

/**
 * Scales by ten, rounds to the nearest integer (ties to even) and scales back. For example, 0.96
 * becomes round(9.6) = 10, which divided by ten gives 1.0, shown as "1.0".
 */
private fun formatOneDecimal(value: Float): String = kotlin.math.round(value * 10f).div(10f).toString()

/**
 * Converts a step size into Compose's count of interior stops: the span divided by the step,
 * truncated by toInt, minus one. For -5..5 with step 1, the span is 10, which gives 10 intervals
 * and 9 interior stops. A quotient of 1 or less returns 0, which Compose treats as a continuous
 * slider.
 */
private fun getSliderSteps(valueRange: ClosedFloatingPointRange<Float>, step: Float): Int {
    val range = valueRange.endInclusive - valueRange.start
    val steps = (range / step).toInt()
    return if (steps > 0) steps - 1 else 0
}
