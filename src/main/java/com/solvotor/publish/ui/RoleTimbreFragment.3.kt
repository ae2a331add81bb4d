package com.solvotor.publish.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import kotlin.math.roundToInt

// Small helpers for the role timbre screen: state readers and writers, value formatters
// and event dispatchers.

fun selectItem(onSelect: (VoiceVolumeState) -> Unit, item: VoiceVolumeState) {
    onSelect(item)
}

fun amplifyDraft(state: MutableFloatState): Float {
    return state.floatValue
}

fun changeItemValue(onItemChange: (VoiceVolumeState, Float) -> Unit, item: VoiceVolumeState, value: Float) {
    onItemChange(item, value)
}

fun setAmplifyDraft(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

fun clickItemVoice(onItemClick: (Any?) -> Unit, item: VoiceVolumeState) {
    onItemClick(item.voice)
}

fun isDraggingAmplify(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun clickItem(onItemClick: (VoiceVolumeState) -> Unit, item: VoiceVolumeState) {
    onItemClick(item)
}

fun setDraggingAmplify(state: MutableState<Boolean>, dragging: Boolean) {
    state.value = dragging
}

fun formatWhole(value: Float): String {
    // roundToInt rounds halves upward, so 2.5 gives "3" and -2.5 gives "-2". It throws on NaN, and
    // values beyond the Int range clamp to its limits.
    return value.roundToInt().toString()
}

fun isDraggingPlayback(state: MutableState<Boolean>): Boolean {
    return state.value
}

// Rounds to one decimal place.
fun formatOneDecimal(value: Float): String {
    // For example, 2.46 becomes 24.6, rounds to 25 and prints "2.5", while 3 prints "3.0" because
    // Float.toString keeps the ".0". NaN makes roundToInt throw.
    return ((value * 10f).roundToInt() / 10f).toString()
}

fun setDraggingPlayback(state: MutableState<Boolean>, dragging: Boolean) {
    state.value = dragging
}

// Reports the vertical position of the laid-out element within the root.
fun reportTopInRoot(onTop: (Float) -> Unit, coordinates: LayoutCoordinates) {
    onTop(coordinates.positionInRoot().y)
}

fun playbackDraft(state: MutableFloatState): Float {
    return state.floatValue
}

fun invokeAction(action: () -> Unit) {
    action()
}

fun setPlaybackDraft(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

// Stores the value relative to the given origin.
fun updateAmplifyDraft(origin: Float, state: MutableFloatState, value: Float) {
    // For example, a value of 1.5 with origin 1 stores 0.5.
    setAmplifyDraft(state, value - origin)
}
