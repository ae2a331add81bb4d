/*
 * Renders the selected-voice area as a lazy list item by wiring SelectedTimbreArea's callbacks to
 * the state held by this class. Two float states hold the volume and slider values, and each
 * handler writes a state only when the value differs. The toggle either calls onPreview while
 * previewing or passes a copy of the list and both values to onMix. Removing an item or editing
 * its volume changes the shared snapshot list and logs its contents. The preview callback sets
 * withinLimit against the base value plus the threshold.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.common.utils.AppLogger

internal class SliderItemContent(
    private val list: SnapshotStateList<VoiceVolumeState>,
    private val index: Int?,
    private val previewing: Boolean,
    private val onPreview: () -> Unit,
    private val onMix: (List<VoiceVolumeState>, Float, Float) -> Unit,
    private val onVoicePick: (VoiceVO) -> Unit,
    private val threshold: Float,
    private val primaryValue: MutableFloatState,
    private val secondaryValue: MutableFloatState,
    private val baseValue: MutableFloatState,
    private val withinLimit: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.renderItem() {
        // Reading floatValue here makes this item recompose when primaryValue changes.
        val primary = primaryValue.floatValue
        // Remembered with no keys, so SelectedTimbreArea gets the same lambda instance on every
        // recomposition.
        val onPrimaryChange: (Float) -> Unit = remember {
            { value -> updateFloatState(primaryValue, value) }
        }
        val secondary = secondaryValue.floatValue
        val onSecondaryChange: (Float) -> Unit = remember {
            { value -> updateOtherFloatState(secondaryValue, value) }
        }
        // Keyed on previewing, onPreview and onMix so the toggle is rebuilt when the mode or
        // callbacks change; the float states are read when the toggle fires, not when it is built.
        val onCommit = remember(previewing, onPreview, onMix) {
            {
                onSliderCommit(previewing, onPreview, onMix, list, primaryValue, secondaryValue)
            }
        }
        val onRemove: (VoiceVolumeState) -> Unit = remember {
            { state -> onSelectionRemoved(list, state) }
        }
        val onWeightChange: (VoiceVolumeState, Float) -> Unit = remember {
            { state, value -> onSelectionWeightChanged(list, state, value) }
        }
        // Rebuilt only when threshold changes; baseValue is read again on each call, so base
        // changes take effect without a rebuild.
        val onThreshold = remember(threshold) {
            { value: Float -> updateWithinThreshold(threshold, baseValue, withinLimit, value) }
        }
        SelectedTimbreArea(
            items = list,
            selectedIndex = index,
            volume = primary,
            onVolumeChange = onPrimaryChange,
            sliderValue = secondary,
            onSliderValueChange = onSecondaryChange,
            expanded = previewing,
            onToggle = onCommit,
            onVoiceSelected = onVoicePick,
            onItemClick = onRemove,
            onItemVolumeChange = onWeightChange,
            onPreview = onThreshold
        )
    }

    /**
     * Skips the write when the value is unchanged, which avoids a redundant snapshot state write.
     */
    fun updateFloatState(state: MutableFloatState, value: Float) {
        val before = state.floatValue
        if (value != before) {
            state.floatValue = value
        }
    }

    fun onSelectionWeightChanged(
        list: SnapshotStateList<VoiceVolumeState>,
        state: VoiceVolumeState,
        value: Float
    ) {
        state.volume = value
        // Logs each entry as id:volume%, with volume truncated by toInt, so 42.7 logs as 42%.
        AppLogger.debug("RoleTimbreFragment", "selected changed(${list.size})=${list.joinToString { "${it.voice.primaryVoiceId}:${it.volume.toInt()}%" }}")
    }

    // Marks whether the value stays within the base value plus the threshold.
    fun updateWithinThreshold(
        threshold: Float,
        baseValue: MutableFloatState,
        withinLimit: MutableState<Boolean>,
        value: Float
    ) {
        // With base 50 and threshold 10 the limit is 60, so a value of 60 counts as within the
        // limit and 60.5 does not.
        val limit = baseValue.floatValue + threshold
        withinLimit.value = value <= limit
    }

    fun updateOtherFloatState(state: MutableFloatState, value: Float) {
        val before = state.floatValue
        if (value != before) {
            state.floatValue = value
        }
    }

    fun onSliderCommit(
        previewing: Boolean,
        onPreview: () -> Unit,
        onMix: (List<VoiceVolumeState>, Float, Float) -> Unit,
        list: SnapshotStateList<VoiceVolumeState>,
        primaryValue: MutableFloatState,
        secondaryValue: MutableFloatState
    ) {
        if (previewing) {
            onPreview()
        } else {
            // toList copies the entries, so later edits to the snapshot list do not change what
            // onMix receives.
            onMix(list.toList(), primaryValue.floatValue, secondaryValue.floatValue)
        }
    }

    fun onSelectionRemoved(
        list: SnapshotStateList<VoiceVolumeState>,
        state: VoiceVolumeState
    ) {
        // remove drops only the first equal element and does nothing if the element is absent; the
        // log runs either way.
        list.remove(state)
        AppLogger.debug("RoleTimbreFragment", "selected changed(${list.size})=${list.joinToString { "${it.voice.primaryVoiceId}:${it.volume.toInt()}%" }}")
    }
}
