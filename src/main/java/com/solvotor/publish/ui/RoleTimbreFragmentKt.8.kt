/*
 * Builds the rows of a lazy list for picking and mixing timbres, and supplies small helpers that
 * turn clicks and slider moves into calls and state writes. addTimbreListItems always adds a mix
 * header, a tab row and a load-more row, and chooses the body rows from the UI state. The helpers
 * read and write the MutableFloatState and MutableIntState holders that the caller owns and passes
 * down. Those same holders reach TimbreMixHeader, so slider and panel changes made there are
 * visible to the caller. StickyTimbrePreviewCard is a separate card that sums up a mix and offers
 * play/pause and expand actions.
 */
package com.solvotor.publish.ui

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.sp
import app.carousel.BasUiState
import app.theme.ColorPalette
import com.solvotor.publish.viewmodel.VoiceTab
import com.solvotor.ui.ext.debouncedClickable
import com.solvotor.ui.widget.ListState
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

/**
 * The rows come in a fixed order: mix header, tab row, body, then load-more. Only the body depends
 * on uiState, so the header and tabs stay in place while loading, empty or error bodies replace
 * the timbre rows.
 */
fun LazyListScope.addTimbreListItems(
    uiState: BasUiState,
    timbres: List<VoiceVolumeState>,
    selectedTimbres: androidx.compose.runtime.snapshots.SnapshotStateList<VoiceVolumeState>,
    currentPlaying: Int?,
    showMixPanel: Boolean,
    onPlay: () -> Unit,
    onPreviewOrMix: (List<VoiceVolumeState>, Float, Float) -> Unit,
    onSlideEffect: (Float) -> Unit,
    initialStart: Float,
    sliderStart: MutableFloatState,
    sliderEnd: MutableFloatState,
    sliderValue: MutableFloatState,
    mixPanelVisible: MutableState<Boolean>,
    tabs: List<VoiceTab>,
    tab: VoiceTab,
    onTabChange: (VoiceTab) -> Unit,
    scope: CoroutineScope,
    listState: LazyListState,
    loadMoreState: ListState,
) {

    item {
        TimbreMixHeader(
            selectedTimbres,
            currentPlaying,
            showMixPanel,
            onPlay,
            onPreviewOrMix,
            onSlideEffect,
            initialStart,
            sliderStart,
            sliderEnd,
            sliderValue,
            mixPanelVisible
        )
    }

    item {
        TimbreListFooter(
            tabs = tabs,
            currentTab = tab,
            onTabChange = onTabChange,
            scope = scope,
            listState = listState
        )
    }

    // Loading, EmptyState and DefaultBasUiState each get their own body, and every other
    // BasUiState falls to the error row. A new state subtype will therefore show the error message
    // unless it gets its own branch here.
    when (uiState) {
        BasUiState.Loading -> item {
            RoleTimbreComposables.LoadingIndicator()
        }
        is BasUiState.EmptyState -> item {
            RoleTimbreComposables.EmptyMessage()
        }
        BasUiState.DefaultBasUiState -> {
            // No key is given, so Compose identifies rows by position. The selection test is a
            // linear `in` on the snapshot list and relies on VoiceVolumeState equality. Because
            // the list is read inside the item, a row recomposes when the selection changes.
            items(timbres.size) { index ->
                RoleTimbreComposables.TimbreItem(
                    timbre = timbres[index],
                    index = index,
                    selected = timbres[index] in selectedTimbres,
                    currentPlaying = currentPlaying,
                    onSliderChange = onSlideEffect,
                    tab = tab
                )
            }
        }
        else -> item {
            RoleTimbreComposables.ErrorMessage()
        }
    }

    item {
        RoleTimbreComposables.LoadMore(loadMoreState, tab)
    }
}

/**
 * Holds the last whole slider step that updateSlideValue has seen, so haptics can be compared
 * against it.
 */
fun setSelectedIndex2(state: MutableIntState, value: Int) {
    state.intValue = value
}

fun getSelectedIndex2(state: MutableIntState): Int = state.intValue

/**
 * Only ever sets the panel to visible and never hides it.
 */
fun showPanel(state: MutableState<Boolean>) {
    setMixPanelVisible(state, true)
}

/**
 * toList hands the callback a copy, so later taps that change the selection do not change a list
 * that is already being previewed or mixed.
 */
fun onOkClick(
    onPreviewOrMix: (List<VoiceVolumeState>, Float, Float) -> Unit,
    selectedTimbres: SnapshotStateList<VoiceVolumeState>,
    sliderStart: MutableFloatState,
    sliderEnd: MutableFloatState
) = onPreviewOrMix(selectedTimbres.toList(), getSliderStartValue(sliderStart), getSliderEndValue(sliderEnd))

/**
 * While the mix panel shows, a click plays. Otherwise it sends a copy of the selection and the
 * current slider range to onPreviewOrMix, as onOkClick does.
 */
fun onFooterClick(
    showMixPanel: Boolean,
    onPlay: () -> Unit,
    onPreviewOrMix: (List<VoiceVolumeState>, Float, Float) -> Unit,
    selectedTimbres: SnapshotStateList<VoiceVolumeState>,
    sliderStart: MutableFloatState,
    sliderEnd: MutableFloatState
) {
    if (showMixPanel) onPlay()
    else onPreviewOrMix(selectedTimbres.toList(), getSliderStartValue(sliderStart), getSliderEndValue(sliderEnd))
}

/**
 * Branches on showMixPanel in the same way as onFooterClick.
 */
fun onConfirmButtonClick(
    showMixPanel: Boolean,
    onPlay: () -> Unit,
    onPreviewOrMix: (List<VoiceVolumeState>, Float, Float) -> Unit,
    selectedTimbres: SnapshotStateList<VoiceVolumeState>,
    sliderStart: MutableFloatState,
    sliderEnd: MutableFloatState
) {
    if (showMixPanel) onPlay()
    else onPreviewOrMix(selectedTimbres.toList(), getSliderStartValue(sliderStart), getSliderEndValue(sliderEnd))
}

fun performPlayClick(onPlayClick: () -> Unit) {
    onPlayClick()
}

fun performActionClick(onActionClick: () -> Unit) {
    onActionClick()
}

// Moves the content vertically only; the horizontal offset stays 0.
fun Density.calculateOffsetX(offsetX: MutableFloatState): IntOffset =
    IntOffset(0, getOffsetX(offsetX).roundToInt())

fun updateSliderStart(sliderStart: MutableFloatState, value: Float) {
    // Writes only when the new value differs from the stored one. The check is an exact float
    // comparison, so 0.5 against 0.5000001 still counts as a change and writes.
    if (value != getSliderStartValue(sliderStart)) {
        setSliderStartValue(sliderStart, value)
    }
}

fun updateSliderEnd(sliderEnd: MutableFloatState, value: Float) {
    // Same exact-comparison guard as updateSliderStart, applied to the end of the range.
    if (value != getSliderEndValue(sliderEnd)) {
        setSliderEndValue(sliderEnd, value)
    }
}

// Gives haptic feedback once each time the slider crosses a whole step.
fun updateSlideValue(
    haptic: HapticFeedback,
    view: View,
    onSlideEffect: (Float) -> Unit,
    lastIndex: MutableIntState,
    value: Float
) {
    // toInt truncates, so a drag from 2.9 to 3.1 moves from step 2 to step 3 and fires one pair of
    // haptics. A drag within 3.0 to 3.9 stays at step 3 and fires none. Both the Compose haptic
    // and the View haptic are triggered.
    if (value.toInt() != getSelectedIndex2(lastIndex)) {
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        setSelectedIndex2(lastIndex, value.toInt())
    }
    // Runs on every value, whether or not a step was crossed.
    onSlideEffect(value)
}

@Composable
fun StickyTimbrePreviewCard(
    timbres: List<VoiceVolumeState>,
    isPlaying: Boolean,
    onPreviewClick: () -> Unit,
    onExpandClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Blank voice names are dropped and the rest are joined with a full-width bar, so the names
    // "A", " " and "B" give "A｜B".
    val names = timbres.mapNotNull { it.voice.voiceName.takeIf { n -> n.isNotBlank() } }.joinToString(separator = "｜")
    val shape = RoundedCornerShape(dimensionResource(com.solvotor.resource.R.dimen.dp_16))
    // clip = false lets the shadow draw outside the shape. The background reuses the same shape so
    // its corners match the shadow. The container's click handler is empty, so the card's own taps
    // trigger nothing.
    Box(
        modifier = modifier
            .shadow(
                elevation = dimensionResource(com.solvotor.resource.R.dimen.dp_8),
                shape = shape,
                clip = false
            )
            .background(ColorPalette.cardColor(), shape)
            .padding(horizontal = dimensionResource(com.solvotor.resource.R.dimen.dp_16), vertical = dimensionResource(com.solvotor.resource.R.dimen.dp_12))
            .debouncedClickable(onClick = { }),
    ) {
        Row(Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The icon follows isPlaying, and onPreviewClick is attached only to this icon, not to
            // the whole card.
            androidx.compose.foundation.Image(
                painter = androidx.compose.ui.res.painterResource(id = if (isPlaying) com.solvotor.resource.R.drawable.ic_pause_bigger else com.solvotor.resource.R.drawable.ic_play_bigger),
                contentDescription = "Preview",
                modifier = Modifier
                    .size(dimensionResource(com.solvotor.resource.R.dimen.dp_24))
                    .debouncedClickable(onClick = onPreviewClick)
            )
            Spacer(Modifier.width(dimensionResource(com.solvotor.resource.R.dimen.dp_12)))
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // The count is timbres.size, which includes timbres with blank names, so it
                    // can be larger than the number of names shown below.
                    Text(
                        text = "角色的音色：已混合${timbres.size}个音色",
                        color = ColorPalette.titleColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The weighted spacer takes the leftover width and pushes the expand arrow to
                    // the end of the row.
                    Spacer(Modifier.weight(1f))
                    // Expanding is reachable only through this arrow.
                    androidx.compose.foundation.Image(
                        painter = androidx.compose.ui.res.painterResource(id = com.solvotor.resource.R.drawable.ic_right_arrow),
                        contentDescription = "Expand",
                        modifier = Modifier.size(dimensionResource(com.solvotor.resource.R.dimen.dp_20)).debouncedClickable(onClick = onExpandClick)
                    )
                }
                Spacer(Modifier.height(dimensionResource(com.solvotor.resource.R.dimen.dp_8)))
                Text(
                    text = names,
                    color = ColorPalette.subtitleColor(),
                    fontSize = 14.sp
                )
            }
        }
    }
}
