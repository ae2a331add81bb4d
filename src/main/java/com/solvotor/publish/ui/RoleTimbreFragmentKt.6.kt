/*
 * Builds the timbre selection screen as one composable that owns the selection list, the preview
 * start and end fractions, the sticky progress and two visibility flags, and passes them down to
 * the list items, the confirm button, the sticky card and the mixing panel. The list items, the
 * top bar's pin callback and the panel callbacks write this shared state, and each change
 * recomposes the parts that read it. A snapshotFlow watches the list layout and asks for more data
 * near the end. The sticky card and the mixing panel are drawn after the Column, so they sit above
 * the list.
 */
@file:Suppress("FunctionName")

package com.solvotor.publish.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.publish.viewmodel.VoiceTab
import com.solvotor.resource.R
import com.solvotor.ui.widget.DotLoadingPopup
import com.solvotor.ui.widget.LoadState

import app.carousel.BasUiState
import theme.AppColors
import kotlinx.coroutines.flow.collectLatest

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
    // remember has no key, so selectedInitial is copied only on first composition and later values
    // of that parameter are ignored; removeItem and the list items then change this list in place.
    val selectedTimbres = remember {
        mutableStateListOf<VoiceVolumeState>().apply { addAll(selectedInitial) }
    }

    // The two fractions start at 0 and 1 and are read by the confirm action, both preview
    // callbacks and the panel's sliders, so all of them see the same range.
    val previewStartFraction = remember { mutableFloatStateOf(0f) }
    val previewEndFraction = remember { mutableFloatStateOf(1f) }

    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()

    val density = LocalDensity.current
    // The top status bar inset in pixels is recomputed on every composition and only used when the
    // top bar's onPin fires.
    val statusBarHeightPx =
        density.run { WindowInsets.statusBars.asPaddingValues().calculateTopPadding().toPx() }
    // This is a fixed 24dp in pixels; at density 2.75 it is 66 px. It is handed to the list items
    // unchanged.
    val boundaryCorrectionPx = density.run { 24.dp.toPx() }

    // The sticky card and the panel read this value inside offset lambdas, so a change moves them
    // during layout without recomposing this function.
    val stickyProgress = remember { mutableFloatStateOf(0f) }
    // The list items receive this flag; it chooses the outer background and, with a non-empty
    // selection, allows the sticky card to show.
    val isExpanded = remember { mutableStateOf(false) }

    // 混音浮层显隐（默认隐藏）
    val isStickyExpanded = remember { mutableStateOf(false) }
    // 监听列表变化：无选中时重置展开状态
    LaunchedEffect(selectedTimbres.size) {
        // The effect restarts on every size change but only collapses the panel when the list is
        // empty; adding items never reopens it.
        if (selectedTimbres.isEmpty()) {
            isStickyExpanded.value = false // 列表空时，吸顶条默认收起
        }
    }
    // 预加载逻辑：接近列表末尾时加载更多
    LaunchedEffect(listState) {
        // snapshotFlow emits only when the Boolean changes, so onLoadMore runs once per change to
        // true, not on every scroll frame. Example: with 20 items and index 17 as the last visible
        // one, 17 >= 17 is true; with 0 items it is always false.
        snapshotFlow {
            val total = listState.layoutInfo.totalItemsCount
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            total > 0 && last >= total - 3
        }.collectLatest { shouldLoad -> if (shouldLoad) onLoadMore() }
    }

    // The background reads isExpanded and the selection, so either change recomposes it;
    // statusBarsPadding keeps all children below the status bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                if (selectedTimbres.isNotEmpty() && isExpanded.value) AppColors.dialogBrush.surfaceColor()
                else AppColors.dialogBrush.backgroundColor()
            )
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RoleTimbreTopBar(
                title = "设置音色",
                onBack = onBack,
                onPin = { pinned -> setDeltaFromStart(statusBarHeightPx, stickyProgress, pinned) }
            )

            // weight(1f) gives the list all height left between the top bar and the confirm
            // button, so a long list scrolls instead of pushing the button off screen.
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
                    .background(AppColors.dialogBrush.surfaceColor())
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
                        tabs, tab, onTabSelected, scope, listState, loadState,
                        this
                    )
                }
            }

            // The button is disabled while nothing is selected; when pressed, it passes onMix, the
            // selection and both fractions to onSelectionConfirmed.
            BottomConfirmButton(
                enabled = selectedTimbres.isNotEmpty(),
                onClick = { onSelectionConfirmed(onMix, selectedTimbres, previewStartFraction, previewEndFraction) }
            )
        }

        // 固定在屏幕顶部居中的控制卡片（内含按钮触发混音浮层）
        if (selectedTimbres.isNotEmpty() && isExpanded.value && !isStickyExpanded.readToggle()) {
            // Shown only with a non-empty selection, isExpanded true and the panel flag not set;
            // its onMix goes to onPreviewOrMix and its onPlay sets the panel flag.
            StickyTimbrePreviewCard(
                selectedItems = selectedTimbres,
                isPlaying = isPreviewing,
                onMix = {onPreviewOrMix(isPreviewing, onStop, onPreview, selectedTimbres, previewStartFraction, previewEndFraction)},
                onPlay = { isStickyExpanded.showMixPanel() },
                modifier = Modifier.align(Alignment.TopCenter)
                    .offset { stickyProgress.sliderOffset(this) }
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
            )
        }
        // This needs the panel flag and a non-empty selection. Emptying the list hides it at once,
        // before the effect above clears the flag. The transparent full-size Box is drawn beneath
        // the panel and has no input handler here.
        if (isStickyExpanded.readToggle() && selectedTimbres.isNotEmpty()) {
            // 全屏透明遮罩
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent)
            )

            // 混音浮层（跟随固定卡片位置 + Y轴偏移）
            ExpandedTimbrePanel(
                selectedItems = selectedTimbres,
                activeIndex = activeIndex,
                previewStartF = previewStartFraction.readFloatValue(),
                onUpdateStart = { previewStartFraction.setSliderValueIfChanged(it) },
                previewEndF = previewEndFraction.readPreviewEndValue(),
                onUpdateEnd = { previewEndFraction.setSliderEndIfChanged(it) },
                isPreviewing = isPreviewing,
                onTogglePlay = { onPreviewOrMixAlt(isPreviewing, onStop, onPreview, selectedTimbres, previewStartFraction, previewEndFraction) },
                onUpdateActiveIndex = onVoiceSelected,
                onRemoveItem = { item -> removeItem(selectedTimbres, item) },
                onVolumeChange = { item, v -> applyVolume(item, v) },
                onClose = { isStickyExpanded.resetFlag() },
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset { stickyProgress.toIntOffset(this) }
                    .fillMaxWidth()
            )
        }
        // 加载动画
        DotLoadingPopup(isShow = isLoading)
    }
}
