/*
 * Renders a design-time preview of StickyTimbrePreviewCard with two sample voices, and holds small
 * private helpers. These helpers write a voice's volume, remove a voice from a snapshot list, run
 * dismiss and confirm callbacks, clear a boolean state, and turn a float state into a horizontal
 * pixel offset.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.solvotor.common.model.vo.VoiceVO
import kotlin.math.roundToInt
import app.theme.ColorPalette

/** 固定在音色区块底部的小预览卡片。 */
@Composable
@Preview(showBackground = true)
fun StickyTimbrePreviewCardPreview() {
    // Two voices with distinct ids and different gender values give the card more than one
    // selection to lay out; the two trailing unnamed arguments fill VoiceVO's parameters after
    // speechRate by position.
    val sampleStates = listOf(
        VoiceVolumeState(
            VoiceVO(
                id = 1,
                voiceName = "清冷御姐",
                previewUrl = "",
                voiceType = 2,
                sort = 1,
                voiceLabel = listOf("女性", "冷静"),
                voiceCode = "code-1",
                gender = "1",
                avatar = null,
                audioUrl = null,
                sampleRate = 100,
                speechRate = 100,
                "",
                1,
            ),
            defaultVolume = 50f,
        ),
        VoiceVolumeState(
            VoiceVO(
                id = 2,
                voiceName = "磁性缱绻",
                previewUrl = "",
                voiceType = 1,
                sort = 1,
                voiceLabel = listOf("男性", "磁性"),
                voiceCode = "code-2",
                gender = "2",
                avatar = null,
                audioUrl = null,
                sampleRate = 100,
                speechRate = 100,
                "",
                1,
            ),
            defaultVolume = 50f,
        ),
    )
    // Background comes before padding in the chain, so the 16dp padded margin is painted with the
    // palette color too.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.backgroundColor())
            .padding(16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Loading is off and both callbacks are no-ops, so the preview shows the idle card and
        // taps do nothing.
        StickyTimbrePreviewCard(
            selectedStates = sampleStates,
            isLoading = false,
            onPlayClick = {},
            onCardClick = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * The value is stored as given, with no clamping or rounding.
 */
private fun applyVolume(selected: VoiceVolumeState, value: Float) {
    selected.volume = value
}

/**
 * SnapshotStateList.remove drops only the first equal element and returns false when none is
 * found; that result is ignored here.
 */
private fun removeItem(selected: SnapshotStateList<VoiceVolumeState>, item: VoiceVolumeState) {
    selected.remove(item)
}

private fun invokeDismissAction(action: () -> Unit) {
    action()
}

private fun invokeConfirmAction(action: () -> Unit) {
    action()
}

private fun resetFlag(value: MutableState<Boolean>) {
    writeToggle(value, false)
}

/**
 * Only the x axis moves and y stays 0; the float is rounded to the nearest pixel, so 12.6 becomes
 * 13, and NaN makes roundToInt throw.
 */
private fun Density.toIntOffset(value: MutableFloatState): IntOffset = IntOffset(readFloat(value).roundToInt(), 0)
