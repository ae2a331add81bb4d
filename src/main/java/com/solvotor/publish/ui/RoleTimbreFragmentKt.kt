/*
 * Builds the Compose screen for choosing and mixing voices, along with its rows, cards, sliders
 * and previews. RoleTimbreContent owns the remembered state: a snapshot list of selected
 * VoiceVolumeState, two slider fractions, a vertical offset in stickyProgress and two visibility
 * flags. It passes this state to addTimbreListItems, which fills a LazyColumn with a header item,
 * tabs, content chosen by BasUiState and a status footer. It also passes it to the sticky preview
 * card and the expanded panel, which are drawn over the list at the stickyProgress offset. The
 * confirm button and the preview actions send a copy of the selection, with both fractions, to
 * onMix or onPreview. The slider composables snap values to fixed steps and give haptic feedback
 * when the step changes.
 */
package com.solvotor.publish.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.theme.ColorPalette
import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.publish.viewmodel.VoiceTab
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debounceClickable
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.RoundedImage
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import com.solvotor.ui.widget.GradientButton
import kotlin.math.roundToInt
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.border
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import app.theme.ColorPalette as AppColors
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import com.solvotor.ui.widget.DotLoadingPopup
import com.solvotor.ui.widget.ListState as LoadState
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalView
import com.solvotor.ui.ext.debouncedClick
import kotlin.math.max
import kotlin.math.min
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import com.solvotor.ui.ext.debouncedClick as debouncedClickable
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onSizeChanged
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import kotlin.ranges.rangeTo

/**
 * Renders RoleTimbreContent with sample values: an empty voice list under DefaultBasUiState, an
 * idle load-more state, not loading and not previewing, no active index and no-op callbacks.
 * selectedInitial keeps its empty default, so the sticky card, the panel and the enabled confirm
 * button never appear here.
 */
@Preview
@Composable
fun RoleTimbrePreview() {
    val previewTabs = listOf(VoiceTab.Recommend, VoiceTab.Male, VoiceTab.Female)

    // Every argument is positional and follows RoleTimbreContent's declared order, so adding or
    // reordering a parameter there silently rebinds these values.
    RoleTimbreContent(
        {},
        previewTabs,
        VoiceTab.Recommend,
        emptyList(),
        BasUiState.DefaultBasUiState,
        ListState.LoadMoreState.LoadMoreIdle,
        false,
        false,
        null,
        {},
        {},
        {},
        { _, _, _ -> },
        {},
        { _, _, _ -> }
    )
}

/**
 * One row of the voice list: an avatar with a play or pause badge, the voice name with an optional
 * tag line, and a check image. The row and the check image each carry their own click modifier, so
 * onItemClick and onCheckClick are separate actions. selected and playing only swap drawables and
 * content descriptions; the row keeps no state of its own.
 */
@Composable
fun TimbreListItem(
    vo: VoiceVO,
    selected: Boolean,
    playing: Boolean,
    onItemClick: () -> Unit,
    onCheckClick: () -> Unit
) {
    // The joined text is recomputed only when the tag list changes; ["A", "B", "C"] gives "A | B |
    // C". An empty list gives an empty string, which hides the tag line further down.
    val tags = remember(vo.tags) { vo.tags.joinToString(" | ") }
    // The background and the click modifier come before the padding, so the rounded background and
    // the tappable area both include the 16dp and 12dp insets.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = ColorPalette.itemBackground(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
            )
            .debounceClickable(
                onClick = { onItemClick() }
            )
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_12),
                end = dimensionResource(R.dimen.dp_16),
                bottom = dimensionResource(R.dimen.dp_12)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier.size(dimensionResource(R.dimen.dp_48)),
            contentAlignment = Alignment.Center
        ) {
            RoundedImage(
                modifier = Modifier.size(dimensionResource(R.dimen.dp_48)),
                imageUrl = vo.imageUrl,
                cornerRadius = dimensionResource(R.dimen.dp_24),
                contentDescription = "Play",
                placeholderRes = R.drawable.ic_default_head,
                errorRes = R.drawable.ic_default_head
            )
            // The badge aligns to the bottom-end corner of the 48dp box and is shifted 2dp right
            // and down, so it overhangs the avatar's edge. It shows pause while playing and play
            // otherwise.
            Image(
                painter = painterResource(
                    id = if (playing) R.drawable.ic_pause_circle else R.drawable.ic_play_circle
                ),
                contentDescription = "Play",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .offset(dimensionResource(R.dimen.dp_2), dimensionResource(R.dimen.dp_2))
                    .size(dimensionResource(R.dimen.dp_14))
            )
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
        // weight(1f) lets the text column take all the width left after the avatar, the spacer and
        // the 20dp check image, so a long name cannot push the check image off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = vo.voiceName,
                color = ColorPalette.textPrimary(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            // The check is on the joined string, so an empty tag list leaves out both the spacer
            // and the tag text.
            if (tags.isNotBlank()) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
                Text(
                    text = tags,
                    color = ColorPalette.textSecondary(),
                    fontSize = 12.sp
                )
            }
        }
        // The check image has its own click modifier, which fires onCheckClick and not the row's
        // onItemClick.
        Image(
            painter = painterResource(
                id = if (selected) R.drawable.ic_checkbox_selected else R.drawable.ic_checkbox_unselected
            ),
            contentDescription = if (selected) "Selected" else "Unselected",
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_20))
                .debounceClickable(onClick = { onCheckClick() })
        )
    }
}

/**
 * Default formatter of AttributeSlider: plain Float.toString, so 1f shows as "1.0" and 0.5f as
 * "0.5".
 */
fun Float.text(): String {
    return toString()
}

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
    // Snaps to the nearest step measured from min. Example: min 0.5, step 0.1, max 1.5, newValue
    // 0.93 gives 4.3, which rounds to 4, so coercedValue is 0.9.
    val rawStep = ((newValue - min) / step).roundToInt()
    val coercedValue = (rawStep * step + min).coerceIn(min, max)
    // The index is computed again from the clamped value and bounded to 0..tickCount-1, so it
    // always names one of the drawn ticks. In the example it is 4.
    val stepIndex = ((coercedValue - min) / step).roundToInt().coerceIn(0, tickCount - 1)
    // Both haptic calls fire only when the step index differs from the last one stored. Dragging
    // within one step fires none, while onValueChange still receives every snapped value.
    if (stepIndex != lastStepState.intValue) {
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        view.performHapticFeedback(android.view.HapticFeedbackConstants.KEYBOARD_TAP)
        lastStepState.intValue = stepIndex
    }
    onValueChange(coercedValue)
}

/**
 * Default for RoleTimbreTopBar's onSizeChanged, so callers that do not track the bar's position
 * can leave it out.
 */
private fun ignoreFloat(value: Float) = Unit

private fun noOp() = Unit

/**
 * Passes on the y of the node's top-left corner in root coordinates and drops the x.
 */
private fun reportHorizontalBounds(onSizeChanged: (Float) -> Unit, coordinates: LayoutCoordinates) =
    onSizeChanged(coordinates.positionInRoot().y)

private fun ignoreList(items: List<*>, start: Float, end: Float) = Unit

/**
 * Top bar with a centered title and a close icon at the end, followed by a zero-height marker that
 * reports where the bar ends. The marker's position is sent to onSizeChanged on each global layout
 * pass; RoleTimbreContent uses it to update the sticky offset.
 */
@Composable
fun RoleTimbreTopBar(
    title: String,
    onClose: () -> Unit,
    onSizeChanged: (Float) -> Unit = ::ignoreFloat
) {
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
        // indication = null removes the press ripple from the close icon. The click hands onClose
        // to invokeAction and does not call it directly.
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
    // A second top-level box after the bar. Inside a Column, as in RoleTimbreContent, its top sits
    // on the bar's bottom edge, so the reported y is the bar's bottom. Example at density 3 with a
    // 72px status bar: 72 + 44dp × 3 = 204px.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_0))
            .onGloballyPositioned { coordinates -> reportHorizontalBounds(onSizeChanged, coordinates) }
    )
}

/**
 * Bottom area holding a full-width gradient button. The button is enabled only when isSelected is
 * true, and its text color switches with it.
 */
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
        // RoleTimbreContent passes selectedTimbres.isNotEmpty() as isSelected, so confirming with
        // an empty selection is blocked here.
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

/** 分类 Tab：选中项加粗放大，并在下方显示指示条 */
@Composable
internal fun CategoryTabs(
    tabs: List<String>,
    selected: String,
    onSelect: (String) -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(ColorPalette.backgroundColor())
            .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_12)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_24)),
        verticalAlignment = Alignment.Top
    ) {
        // The interaction source is remembered by its position in this loop, so if the tab list is
        // reordered, each source follows the position and not the tab's text.
        tabs.forEach { tab ->
            val interaction = remember { MutableInteractionSource() }
            Column(
                Modifier.clickable(interactionSource = interaction, indication = null) { onSelect(tab) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Selection is by string equality. Two tabs with the same text would both be drawn
                // as selected, and either one passes that text to onSelect.
                val isSelect = tab == selected
                Text(
                    tab,
                    color = if (isSelect) ColorPalette.accentColor() else ColorPalette.secondaryTextColor(),
                    fontSize = if (isSelect) 16.sp else 14.sp,
                    fontWeight = if (isSelect) FontWeight.Bold else FontWeight.Normal
                )
                // The 16dp × 3dp indicator and its 4dp gap are drawn only under the selected tab,
                // so selected tabs are taller than the rest; verticalAlignment Top keeps the
                // labels on one line.
                if (tab == selected) {
                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_4)))
                    Box(
                        Modifier
                            .width(dimensionResource(R.dimen.dp_16))
                            .height(dimensionResource(R.dimen.dp_3))
                            .background(
                                ColorPalette.accentColor(),
                                RoundedCornerShape(dimensionResource(R.dimen.dp_1_5))
                            )
                    )
                }
            }
        }
    }
}


private fun (() -> Unit).invokeZero() {
    invoke()
}

/** 回调节点底边在根坐标系中的 y 值 */
private fun ((Float) -> Unit).invokeBottomInRoot(coordinates: LayoutCoordinates) {
    // Adds the node's height to its top y in root coordinates. A node at y 100px with a height of
    // 44px reports 144px.
    invoke(coordinates.positionInRoot().y + coordinates.size.height)
}

/**
 * Shows ExpandedTimbrePanel with two sample voices over a black scrim whose alpha byte is 0x73
 * (about 45% opacity), 44dp below the top, with no active index and no-op callbacks.
 */
@Preview(heightDp = 720, showBackground = false)
@Composable
fun ExpandedTimbrePanelPreview() {
    val items = listOf(
        VoiceVolumeState(
            VoiceVO(
                id = 1,
                voiceName = "清冷克制",
                imageUrl = "",
                sex = 2,
                type = 1,
                tags = listOf("女性", "青年", "高冷"),
                voiceCode = "code-1",
                primaryVoiceId = "1",
                null,
                null,
                100,
                100,
                "",
                1,
            ),
            initialVolume = 50f,
        ),
        VoiceVolumeState(
            VoiceVO(
                id = 2,
                voiceName = "清冷禁欲",
                imageUrl = "",
                sex = 1,
                type = 1,
                tags = listOf("男性", "青年", "磁性"),
                voiceCode = "code-2",
                primaryVoiceId = "2",
                null,
                null,
                100,
                100,
                "",
                1,
            ),
            initialVolume = 50f,
        ),
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x73000000)),
    ) {
        ExpandedTimbrePanel(
            selectedVoiceList = items,
            num = null,
            speed = 0f,
            onSpeedChange = ::ignoreVolume,
            pitch = 1f,
            onPitchChange = ::ignoreSliderValue,
            disableSelectNum = false,
            onClickToSelect = ::noOpOnClear,
            onDeleteVoice = ::ignoreVoiceSelected,
            onVoiceClick = ::ignoreItem,
            onVolumeChange = ::ignoreAiVolume,
            onCollapse = ::noOpOnReset,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .padding(top = 44.dp),
        )
    }
}

/**
 * Rounded header block for the selected voices. With no items it shows a hint between two 20dp
 * gaps. Otherwise it hands everything to SelectedTimbreConfigCard, and onPreview becomes the
 * card's play-button position callback.
 */
@Composable
fun SelectedTimbreArea(
    items: List<VoiceVolumeState>,
    selectedIndex: Int?,
    volume: Float,
    onVolumeChange: (Float) -> Unit,
    sliderValue: Float,
    onSliderValueChange: (Float) -> Unit,
    expanded: Boolean,
    onToggle: () -> Unit,
    onVoiceSelected: (VoiceVO) -> Unit,
    onItemClick: (VoiceVolumeState) -> Unit,
    onItemVolumeChange: (VoiceVolumeState, Float) -> Unit,
    onPreview: (Float) -> Unit,
) {
    val isEmpty = items.isEmpty()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.dp_10))
            .background(
                ColorPalette.panelBackground,
                RoundedCornerShape(
                    topStart = dimensionResource(R.dimen.dp_16),
                    topEnd = dimensionResource(R.dimen.dp_16),
                ),
            )
            .padding(dimensionResource(R.dimen.dp_16)),
    ) {
        Text(
            text = "角色音色",
            color = ColorPalette.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        // Only the non-empty branch reaches SelectedTimbreConfigCard, which depends on this check
        // because its single-item path reads items.first().
        if (isEmpty) {
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_20)))
            Text(
                text = "从下方选择最多3个声音",
                modifier = Modifier.align(Alignment.Start),
                color = ColorPalette.textHint,
                fontSize = 14.sp,
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_20)))
        } else {
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
            // Apart from the last one, the arguments are positional and bind to the card's
            // parameters in declaration order: volume goes to sliderValue, sliderValue to
            // speedValue, expanded to isPlaying, onToggle to onPlayClick, and so on. Reordering
            // either parameter list changes this mapping.
            SelectedTimbreConfigCard(
                items,
                selectedIndex,
                volume,
                onVolumeChange,
                sliderValue,
                onSliderValueChange,
                expanded,
                onToggle,
                onVoiceSelected,
                onItemClick,
                onItemVolumeChange,
                onPlayButtonPositioned = onPreview,
            )
        }
    }
}

// No-op callbacks used by the previews.
private fun ignoreTab(
    tab: VoiceTab,
) = Unit

private fun ignoreVolume(
    value: Float,
) = Unit

private fun ignoreSliderValue(
    value: Float,
) = Unit

private fun ignoreRange(
    values: List<*>,
    start: Float,
    endInclusive: Float,
) = Unit

private fun noOpOnClear() {
}

private fun noOpOnDismiss() {
}

private fun noOpOnReset() {
}

private fun ignoreVoiceSelected(
    vo: VoiceVO,
) = Unit

private fun ignoreItem(
    item: VoiceVolumeState,
) = Unit

private fun ignoreAiVolume(
    item: VoiceVolumeState,
    volume: Float,
) = Unit

/**
 * Card for configuring the selected voices: one row per voice, then a divider, a pitch-style
 * slider from -5 to 5, a speed slider from 0.5 to 1.5, and a pill-shaped play button. All values
 * come from the caller and every change goes out through callbacks; the card holds only a
 * remembered interaction source.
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
        // Two or more items get one SelectedTimbreConfigItem each, with its own volume slider. Any
        // smaller list takes the compact branch, which reads items.first(), so an empty list
        // throws NoSuchElementException and callers must pass at least one item.
        if (items.size >= 2) {
            for (item in items) {
                // The per-item lambdas capture the loop's item, so each callback passes its own
                // voice or wrapper upward, and volume changes arrive tagged with the item they
                // belong to.
                SelectedTimbreConfigItem(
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
                    // The pause icon shows when selectedId equals this voice's id; with a null
                    // selectedId every voice shows play.
                    Image(
                        painter = painterResource(
                            id = if (selectedId == item.voice.id) R.drawable.ic_pause_bigger else R.drawable.ic_play_bigger
                        ),
                        contentDescription = "Play",
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_14))
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // The remove icon is drawn at 30% alpha and calls onRemove with the wrapper, not
                // just the VoiceVO.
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
        // Range -5..5 with step 1 gives getSliderSteps 9, which makes 11 stops. formatRoundedInt
        // turns a value such as 2.5 into "2".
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
        // Range 0.5..1.5 with step 0.1. The shown text comes from formatOneDecimal on the raw
        // value passed in.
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
        // The global-position callback is attached only when onPlayButtonPositioned is given. It
        // reports the top y of the play button in root coordinates after every layout pass.
        val positionModifier = if (onPlayButtonPositioned != null) {
            Modifier.onGloballyPositioned { onPlayButtonPositioned(it.positionInRoot().y) }
        } else {
            Modifier
        }
        // A 22dp corner radius on a 44dp-high box makes a full pill. The click uses no indication,
        // and the position modifier is chained after the click, so it measures the same bordered
        // box.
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
 * One voice inside the multi-voice card: a name row that is clickable as a whole, with a play or
 * pause icon and a remove icon, followed by a volume slider from 0 to 2.
 */
@Composable
private fun SelectedTimbreConfigItem(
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
        // The whole name row is clickable with onVoiceClick. The remove icon inside it has its own
        // clickable, which handles taps on the icon with onRemoveClick.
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
        // The empty left label keeps the row layout while showing only the right label. The value
        // text rounds to two decimals with ties to even: 1.234 gives round(123.4)/100 = 1.23, and
        // 1.125 gives round(112.5)/100 = 1.12.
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
 * Labelled Material Slider with the formatted value centered under it. The step count comes from
 * getSliderSteps, so the Slider snaps on its own; onValueChange gets the Slider's value unchanged,
 * with no haptic feedback.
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
            // The weighted spacer pushes rightLabel to the row's end. The row has no fillMaxWidth,
            // so it spans only the width its parent column gets from the slider column below.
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
 * Sample card with two voices, so it takes the per-item branch. Voice 2 is selected, so its row
 * shows the pause icon.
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
 * kotlin.math.round sends ties to the even integer: 2.5 gives "2", 3.5 gives "4", and -0.5 gives
 * "0".
 */
private fun formatRoundedInt(value: Float): String = kotlin.math.round(value).toInt().toString()


/**
 * Material3 Slider's steps counts the stops between the two ends. So the number of intervals,
 * minus one, gives the stops a slider needs.
 */
private fun getSliderSteps(valueRange: ClosedFloatingPointRange<Float>, step: Float): Int {
    val range = valueRange.endInclusive - valueRange.start
    // Example: -5..5 with step 1 gives 10 intervals, which returns 9 inner stops, 11 positions in
    // all. toInt truncates the quotient.
    val steps = (range / step).toInt()
    // A range no wider than one step yields 0, which leaves a continuous slider with no inner
    // stops.
    return if (steps > 0) steps - 1 else 0
}

// The timbre selection screen: it lays out the top bar, the scrollable timbre list,
// the confirm button, the sticky preview card and the expanded mixing panel, and wires
// their state and callbacks together.
@Composable
fun RoleTimbreContent(
    onBack: () -> Unit,
    tabs: List<VoiceTab>,
    tab: VoiceTab,
    timbres: List<VoiceVO>,
    uiState: BasUiState,
    loadState: LoadState,
    isLoading: Boolean,
    isPreviewing: Boolean,
    activeIndex: Int?,
    onTabSelected: (VoiceTab) -> Unit,
    onLoadMore: () -> Unit,
    onVoiceSelected: (VoiceVO) -> Unit,
    onPreview: (List<VoiceVolumeState>, Float, Float) -> Unit,
    onStop: () -> Unit,
    onMix: (List<VoiceVolumeState>, Float, Float) -> Unit,
    selectedInitial: List<VoiceVolumeState> = emptyList()
) {
    // Remembered without a key, so it is filled from selectedInitial on the first composition
    // only; later changes to selectedInitial are not picked up. This one list is shared by the
    // list items, the confirm button, the sticky card and the panel.
    val selectedTimbres = remember {
        mutableStateListOf<VoiceVolumeState>().apply { addAll(selectedInitial) }
    }

    // Start and end fractions begin at 0 and 1. The panel shows them as speed and pitch, and they
    // go to onPreview and onMix as the second and third arguments.
    val previewStartFraction = remember { mutableFloatStateOf(0f) }
    val previewEndFraction = remember { mutableFloatStateOf(1f) }

    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()

    val density = LocalDensity.current
    // Status bar top inset in pixels, handed to updateAmplifyDraft together with the top bar's
    // reported position each time the bar is laid out.
    val statusBarHeightPx =
        density.run { WindowInsets.statusBars.asPaddingValues().calculateTopPadding().toPx() }
    // 24dp in pixels, forwarded to addTimbreListItems, which receives it as initialStart.
    val boundaryCorrectionPx = density.run { 24.dp.toPx() }

    // Vertical offset in pixels for both overlays. It is written through updateAmplifyDraft and
    // the list's header item, and read inside offset lambdas, so changing it moves the overlays
    // during layout.
    val stickyProgress = remember { mutableFloatStateOf(0f) }
    // Shared with the list's header item through addTimbreListItems. The sticky card shows only
    // while it is true, and it also switches the root background.
    val isExpanded = remember { mutableStateOf(false) }

    // 混音浮层显隐（默认隐藏）
    val isStickyExpanded = remember { mutableStateOf(false) }
    // 监听列表变化：无选中时重置展开状态
    LaunchedEffect(selectedTimbres.size) {
        // Keyed on the list size, so the check runs after every add or remove. Emptying the
        // selection closes the panel, so a later selection starts with the card instead of the
        // panel.
        if (selectedTimbres.isEmpty()) {
            isStickyExpanded.value = false // 列表空时，吸顶条默认收起
        }
    }
    // 预加载逻辑：接近列表末尾时加载更多
    LaunchedEffect(listState) {
        // snapshotFlow emits only when the Boolean changes, so onLoadMore runs once per move into
        // the last three items, not on every scroll frame. The effect keeps the onLoadMore
        // captured when it started.
        snapshotFlow {
            val total = listState.layoutInfo.totalItemsCount
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            // The item count includes the header, tabs and status items. With 10 voices there are
            // 13 items, and loading starts once the last visible index reaches 10, which is the
            // ninth voice.
            total > 0 && last >= total - 3
        }.collectLatest { shouldLoad -> if (shouldLoad) onLoadMore() }
    }

    // statusBarsPadding comes after the background, so the color fills behind the status bar while
    // the content starts below it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                if (selectedTimbres.isNotEmpty() && isExpanded.value) AppColors.surfaceColor()
                else AppColors.backgroundColor()
            )
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The top bar's bottom y and the status bar height go to updateAmplifyDraft, which
            // writes stickyProgress.
            RoleTimbreTopBar(
                title = "设置音色",
                onClose = onBack,
                onSizeChanged = { pinned -> updateAmplifyDraft(statusBarHeightPx, stickyProgress, pinned) }
            )

            // weight(1f) gives the list all the height left between the top bar and the confirm
            // button; the clip rounds the top corners of the list's surface.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.dp_16))
                    .clip(
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_16),
                            topEnd = dimensionResource(R.dimen.dp_16)
                        )
                    )
                    .background(AppColors.surfaceColor())
            ) {
                // 音色列表
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState
                ) {
                    // 可滑动内容，位于底部按钮上方
                    addTimbreListItems(
                        uiState, timbres, selectedTimbres, activeIndex, isPreviewing,
                        onStop, onPreview, onVoiceSelected,
                        boundaryCorrectionPx,
                        previewStartFraction, previewEndFraction,
                        stickyProgress, isExpanded,
                        tabs, tab, onTabSelected, scope, listState, loadState
                    )
                }
            }

            // Confirm sends a copy of the selection plus both fractions to onMix through
            // onOkClick.
            BottomConfirmButton(
                isSelected = selectedTimbres.isNotEmpty(),
                onConfirmClick = { onOkClick(onMix, selectedTimbres, previewStartFraction, previewEndFraction) }
            )
        }

        // 固定在屏幕顶部居中的控制卡片（内含按钮触发混音浮层）
        if (selectedTimbres.isNotEmpty() && isExpanded.value && !isStickyExpanded.value) {
            // The card is drawn only with a non-empty selection, isExpanded true and the panel
            // closed. Its play icon toggles the preview through onFooterClick, and its arrow opens
            // the panel, which hides the card again.
            StickyTimbrePreviewCard(
                timbres = selectedTimbres,
                isPlaying = isPreviewing,
                onPreviewClick = {onFooterClick(isPreviewing, onStop, onPreview, selectedTimbres, previewStartFraction, previewEndFraction)},
                onExpandClick = { showPanel(isStickyExpanded) },
                modifier = Modifier.align(Alignment.TopCenter)
                    .offset { calculateOffsetX(stickyProgress) }
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
            )
        }
        // The panel replaces the card while open. A transparent full-size box is drawn first. The
        // sliders write the fractions through updateSliderStart and updateSliderEnd, and the
        // panel's onVoiceClick removes the item from selectedTimbres, while onDeleteVoice goes to
        // onVoiceSelected. onCollapse clears the flag through resetFlag, and the panel follows
        // stickyProgress through toIntOffset.
        if (isStickyExpanded.value && selectedTimbres.isNotEmpty()) {
            // 全屏透明遮罩
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent)
            )

            // 混音浮层（跟随固定卡片位置 + Y轴偏移）
            ExpandedTimbrePanel(
                selectedVoiceList = selectedTimbres,
                num = activeIndex,
                speed = previewStartFraction.floatValue,
                onSpeedChange = { updateSliderStart(previewStartFraction, it) },
                pitch = previewEndFraction.floatValue,
                onPitchChange = { updateSliderEnd(previewEndFraction, it) },
                disableSelectNum = isPreviewing,
                onClickToSelect = { onConfirmButtonClick(isPreviewing, onStop, onPreview, selectedTimbres, previewStartFraction, previewEndFraction) },
                onDeleteVoice = onVoiceSelected,
                onVoiceClick = { item -> removeItem(selectedTimbres, item) },
                onVolumeChange = { item, v -> applyVolume(item, v) },
                onCollapse = { resetFlag(isStickyExpanded) },
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset { toIntOffset(stickyProgress) }
                    .fillMaxWidth()
            )
        }
        // 加载动画
        DotLoadingPopup(visible = isLoading)
    }
}

/**
 * A voice's name with a play or pause icon, and a custom volume slider from 1 to 100 whose thumb
 * shows the whole percent. The slider is widened by one thumb so the thumb can reach both edges of
 * the visible track. A haptic tick fires whenever the integer part of the volume changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectedTimbreItem(
    voice: VoiceVolumeState,
    isPlaying: Boolean,
    onPlayClick: () -> Unit,
    onRemoveClick: () -> Unit,
    onVolumeChange: (Float) -> Unit
) {
    val thumbWidth = dimensionResource(id = R.dimen.dp_26)
    val thumbHeight = dimensionResource(id = R.dimen.dp_16)
    val hapticFeedback = LocalHapticFeedback.current
    val view = LocalView.current
    // Keyed on the voice id, so a different voice in this slot starts from its own integer volume
    // instead of the previous voice's.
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
            // The custom Layout has a single child, the Slider, which its measurePolicy reads
            // through measurables.first().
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
                                // Example: 41.8 to 42.1 changes the stored integer from 41 to 42
                                // and fires both haptics; 42.1 to 42.9 fires nothing.
                                lastVolumeInt.intValue = clampedValue.toInt()
                                hapticFeedback.performHapticFeedback(
                                    HapticFeedbackType.TextHandleMove
                                )
                                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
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
                                // toInt truncates, so 49.9 shows as "49%". Both ends of the clamp
                                // show as 1% and 100%.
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
                                // The track image fills the width; the Canvas above it paints the
                                // progress rectangle, inset 1.5dp horizontally and 4dp vertically.
                                Image(
                                    painter = painterResource(R.drawable.ic_slider_thumb),
                                    contentDescription = "Slider track",
                                    modifier = Modifier.fillMaxWidth(),
                                    contentScale = ContentScale.FillWidth
                                )
                                Canvas(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 1.5.dp, vertical = 4.dp)
                                ) {
                                    // Fraction of the range covered. Example: value 50.5 in 1..100
                                    // gives 49.5 / 99 = 0.5, so the rectangle covers half the
                                    // inset width.
                                    val progress =
                                        (sliderState.value - sliderState.valueRange.start) / (sliderState.valueRange.endInclusive - sliderState.valueRange.start)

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
                        // Example: a thumb of 52px gives a half of 26px, so with a max width of
                        // 300px the child is 352px wide and placed at -26px. The layout still
                        // reports 300px, so the overhang draws into the padding. An odd thumb
                        // width widens the child by one pixel less than the thumb.
                        placeable.place(-halfThumbWidth, 0)
                    }
                }
            )
            // The remove icon sits after the weighted slider area, at 30% alpha, and calls
            // onRemoveClick on tap.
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

/**
 * Adds the screen's list items in a fixed order: one header item, one tabs item, then content
 * chosen by uiState, then one status item. Each item builds a helper object from the parameters
 * and calls its composable member inside a with block. RoleTimbreContent passes isPreviewing as
 * showMixPanel, onStop as onPlay and boundaryCorrectionPx as initialStart.
 */
fun LazyListScope.addTimbreListItems(
    uiState: BasUiState,
    timbres: List<VoiceVO>,
    selectedTimbres: androidx.compose.runtime.snapshots.SnapshotStateList<VoiceVolumeState>,
    currentPlaying: Int?,
    showMixPanel: Boolean,
    onPlay: () -> Unit,
    onPreviewOrMix: (List<VoiceVolumeState>, Float, Float) -> Unit,
    onSlideEffect: (VoiceVO) -> Unit,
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

    // The header item gets the selection, both fractions, stickyProgress as sliderValue, and the
    // isExpanded flag as mixPanelVisible, so it can write state that the overlays in
    // RoleTimbreContent read.
    item {
        with(SliderItemContent(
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
        )) { renderItem() }
    }

    // The tabs item receives the coroutine scope and list state along with the current tab and the
    // change callback.
    item {
        with(TabItemContent(
            tabs = tabs,
            tab = tab,
            onTabSelected = onTabChange,
            scope = scope,
            listState = listState
        )) { renderTab() }
    }

    // Loading, EmptyState and any state not listed each add one item. Only DefaultBasUiState adds
    // a row per voice, so timbres are shown only in that state.
    when (uiState) {
        BasUiState.Loading -> item {
            RoleTimbreComposables.loadingItemLambda(this)
        }
        is BasUiState.EmptyState -> item {
            RoleTimbreComposables.emptyTextLambda(this)
        }
        BasUiState.DefaultBasUiState -> {
            // One lazy item per index. Each one builds a RoleTimbreItemContent with the full list,
            // the selection, the playing id and the tab, and renders the row at its index.
            items(timbres.size) { index ->
                with(RoleTimbreItemContent(
                    voices = timbres,
                    selected = selectedTimbres,
                    selectedId = currentPlaying,
                    onVoiceClick = onSlideEffect,
                    tab = tab
                )) { RenderVoiceItem(index) }
            }
        }
        else -> item {
            RoleTimbreComposables.errorTextLambda(this)
        }
    }

    // The status item is always last, so total count minus one is its index; the load-more check
    // in RoleTimbreContent counts it.
    item {
        with(RoleTimbreStatusContent(loadMoreState, tab)) { RenderStatusItem() }
    }
}

/**
 * Thin setter and getter around MutableIntState, used by updateSlideValue.
 */
fun setSelectedIndex2(state: MutableIntState, value: Int) {
    state.intValue = value
}

fun getSelectedIndex2(state: MutableIntState): Int = state.intValue

/**
 * Only opens the panel; closing it is done elsewhere, through resetFlag from the panel's
 * onCollapse.
 */
fun showPanel(state: MutableState<Boolean>) {
    state.value = true
}

/**
 * toList copies the snapshot list, so the receiver gets a plain list that later selection changes
 * do not alter.
 */
fun onOkClick(
    onPreviewOrMix: (List<VoiceVolumeState>, Float, Float) -> Unit,
    selectedTimbres: SnapshotStateList<VoiceVolumeState>,
    sliderStart: MutableFloatState,
    sliderEnd: MutableFloatState
) = onPreviewOrMix(selectedTimbres.toList(), sliderStart.floatValue, sliderEnd.floatValue)

/**
 * Play/stop toggle: with showMixPanel true (RoleTimbreContent passes isPreviewing) it calls
 * onPlay, which is wired to onStop. Otherwise it starts a preview with a copy of the selection and
 * both fractions.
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
    else onPreviewOrMix(selectedTimbres.toList(), sliderStart.floatValue, sliderEnd.floatValue)
}

/**
 * Same branching as onFooterClick; it is used for the panel's onClickToSelect.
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
    else onPreviewOrMix(selectedTimbres.toList(), sliderStart.floatValue, sliderEnd.floatValue)
}

fun performPlayClick(onPlayClick: () -> Unit) {
    onPlayClick()
}

fun performActionClick(onActionClick: () -> Unit) {
    onActionClick()
}

// Moves the content vertically only; the horizontal offset stays 0.
fun Density.calculateOffsetX(offsetX: MutableFloatState): IntOffset =
    IntOffset(0, offsetX.floatValue.roundToInt())

/**
 * Writes only when the value differs. The end setter below follows the same rule.
 */
fun updateSliderStart(sliderStart: MutableFloatState, value: Float) {
    if (value != sliderStart.floatValue) {
        sliderStart.floatValue = value
    }
}

fun updateSliderEnd(sliderEnd: MutableFloatState, value: Float) {
    if (value != sliderEnd.floatValue) {
        sliderEnd.floatValue = value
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
    // Compares the integer part with the last stored index. Example: 2.9 to 3.1 stores 3 and fires
    // both haptics; 3.1 to 3.8 fires none, while onSlideEffect still gets every value.
    if (value.toInt() != getSelectedIndex2(lastIndex)) {
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        setSelectedIndex2(lastIndex, value.toInt())
    }
    onSlideEffect(value)
}

/**
 * Floating card that summarizes the mix: a play or pause icon that triggers onPreviewClick, a
 * title with the count of voices, an arrow that triggers onExpandClick, and a line of names. It
 * holds no state; visibility and position come from the caller's modifier.
 */
@Composable
fun StickyTimbrePreviewCard(
    timbres: List<VoiceVolumeState>,
    isPlaying: Boolean,
    onPreviewClick: () -> Unit,
    onExpandClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Blank names are dropped before joining with a full-width bar. Names "A", "" and "B" give
    // "A｜B", while the count in the title still says 3.
    val names = timbres.mapNotNull { it.voice.voiceName.takeIf { n -> n.isNotBlank() } }.joinToString(separator = "｜")
    val shape = RoundedCornerShape(dimensionResource(com.solvotor.resource.R.dimen.dp_16))
    // shadow comes before background and uses clip = false, so the elevation is drawn outside the
    // rounded shape without clipping the content. The card body's click handler does nothing; only
    // the icon and the arrow act.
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
                    // The title embeds timbres.size, so it counts every selected voice, including
                    // ones with blank names.
                    Text(
                        text = "角色的音色：已混合${timbres.size}个音色",
                        color = ColorPalette.titleColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.weight(1f))
                    // Only the 20dp arrow opens the panel; a tap elsewhere on the title row does
                    // not.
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

/**
 * Stepped slider drawn as tick marks. A Canvas paints one tick per step and highlights the one
 * nearest the value. A transparent Material Slider on top, inset by the same 32dp, takes the touch
 * input, and each move goes through handleSliderChange. While it is dragged, a bubble above the
 * active tick shows the snapped value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AttributeSlider(
    label: String,
    valueText: String,
    value: Float,
    onValueChange: (Float) -> Unit,
    valueStart: Float,
    valueEnd: Float,
    step: Float,
    formatter: (Float) -> String = { it.text() }
) {
    val haptic = LocalHapticFeedback.current
    val view = LocalView.current
    // Starts at -1, which no tick index can equal, so the first slider change always fires the
    // haptics.
    val selectedTickIndex = remember { mutableIntStateOf(-1) }
    val interactionSource = remember { MutableInteractionSource() }
    val isDragging = remember { mutableStateOf(false) }
    // Bubble width from its last measure. It is 0 before the first measure, so the bubble's first
    // frame is not yet centered.
    var bubbleWidthPx by remember { mutableIntStateOf(0) }
    // Tick count including both ends. Example: 0.5..1.5 with step 0.1 gives 10 + 1 = 11; a
    // zero-width range gives 1, raised to 2.
    val marks = (((valueEnd - valueStart) / step).roundToInt() + 1).coerceAtLeast(2)
    // Tracks drag start, stop and cancel from the Slider's interaction source. Presses are not
    // tracked, so a tap alone does not show the bubble.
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
    // The same inset is used for the tick positions and the Slider's horizontal padding, so the
    // ticks line up with the Slider's range.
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
                // Subtracting one padding here and another in stepPx keeps the ticks between
                // paddingPx and widthPx - paddingPx; the floor keeps a very narrow box from giving
                // a negative span.
                val trackWidthPx = (widthPx - paddingPx).coerceAtLeast(paddingPx)
                // Example: width 300px and padding 32px give a track of 268px, so 11 marks are
                // (268 - 32) / 10 = 23.6px apart, from 32px to 268px.
                val stepPx = if (marks > 1) (trackWidthPx - paddingPx) / (marks - 1) else 0f
                val centerYPx = heightPx / 2f
                // Same rounding as handleSliderChange: value 0.93 from 0.5 with step 0.1 gives
                // index 4, and displayValue 0.9.
                val activeIndex = ((value - valueStart) / step).roundToInt().coerceIn(0, marks - 1)
                val displayValue = (valueStart + activeIndex * step).coerceIn(valueStart, valueEnd)
                // Bubble above the active tick, shown while the slider is dragged
                if (isDragging.value) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .onSizeChanged { bubbleWidthPx = it.width }
                            .offset {
                                // Centers the bubble on the active tick and lifts it 28dp above
                                // the box. With the numbers above, index 4 and a 40px bubble give
                                // x = 32 + 94.4 - 20, about 106px.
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
                    // Ticks alternate heights: even indices are tall, odd ones short, and the
                    // active tick is taller and wider and uses the highlight color. Each rectangle
                    // is centered on its x position and on the vertical middle.
                    for (index in 0 until marks) {
                        val isActive = index == activeIndex
                        val tickHeight = when {
                            isActive -> activeH
                            index % 2 == 0 -> bigH
                            else -> smallH
                        }
                        val tickWidth = if (isActive) activeW else minorW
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
            // Fully transparent, with an empty track and a transparent thumb sized like the active
            // tick, so only the Canvas is seen. steps = marks - 2 gives the Slider exactly marks
            // positions. It shares the interaction source that drives the bubble.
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
