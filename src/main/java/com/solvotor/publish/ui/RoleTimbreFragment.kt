/*
 * Hosts a Hilt-injected Compose screen for choosing and mixing voice timbres, backed by
 * RoleTimberViewModel. UI callbacks become VoiceState events sent to the view model. One-shot
 * effects coming back show toasts, play base64 audio, or hand the chosen voice name and code to
 * the caller through a fragment result before navigating back. Two pieces of local Compose state
 * track whether a generated preview is playing and which sample voice is playing, and the shared
 * VoicePlayerUtil is stopped on every exit path and released in onDestroy. Below the fragment are
 * composables for the selected-voice card with per-voice volume sliders and for an overlay panel,
 * then previews and small helpers that read or write Compose state and forward callbacks.
 */
package com.solvotor.publish.ui

import androidx.compose.ui.text.font.FontFamily
import app.carousel.BasUiState
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.VoicePlayerUtil
import com.solvotor.publish.viewmodel.RoleTimberViewModel
import com.solvotor.publish.viewmodel.SelectedVoice
import com.solvotor.publish.viewmodel.VoiceState
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import android.widget.ScrollView
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.paging.compose.collectAsLazyPagingItems
import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.publish.viewmodel.VoiceTab
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as safeClickable
import com.solvotor.ui.widget.ListState
import kotlin.math.roundToInt
import mvi.UiState as BaseUiState
import app.theme.ColorPalette
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/**
 * 角色音色编辑页面
 */
@AndroidEntryPoint
class RoleTimbreFragment : Hilt_RoleTimbreFragment() {

    /**
     * Fragment-scoped through viewModels(), so the same instance survives configuration changes
     * while this fragment stays alive.
     */
    private val viewModel: RoleTimberViewModel by viewModels()

    @Composable
    override fun PageContent() {
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and
        // each new state value recomposes the content below.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // requireContext throws IllegalStateException when the fragment is not attached; the
        // captured context is reused inside both player callbacks.
        val context = requireContext()

        // True only while the base64 preview reports Playing; the player callback, onStop, onBack
        // and ReturnVoice all set it back to false.
        var isPreviewPlaying by remember { mutableStateOf(false) }
        // Id of the voice whose sample URL is currently playing, or null; it reaches the content
        // as activeIndex so only that entry can show as playing.
        var playingTimbreId by remember { mutableStateOf<Int?>(null) }

        // 页面首次进入时通知 ViewModel
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) runs once each time this composable enters composition, not on
            // recomposition, so LoadData is sent once per page entry.
            viewModel.onEvent(VoiceState.LoadData)
        }

        // 处理 ViewModel 发出的一次性事件
        LaunchedEffect(Unit) {
            // Collects one-shot effects for as long as this composition lives; collectLatest
            // cancels an unfinished handler when a newer event arrives.
            viewModel.effectFlow.collectLatest { event ->
                when (event) {
                    is RoleTimberViewModel.RoleTimberEffect.ShowToast -> ToastUtils.show(event.message, 3)
                    is RoleTimberViewModel.RoleTimberEffect.PlayAudioBase64 -> {
                        // Only the Playing state maps to true, so any other state the player
                        // reports clears the preview indicator.
                        VoicePlayerUtil.playBase64(context, event.base64) { state ->
                            isPreviewPlaying = state == VoicePlayerUtil.State.Playing
                        }
                    }
                    is RoleTimberViewModel.RoleTimberEffect.ReturnVoice -> {
                        // Both play flags are cleared before leaving so the page cannot show a
                        // stale playing state.
                        isPreviewPlaying = false
                        playingTimbreId = null
                        // 设置Fragment Result传递数据
                        setFragmentResult(
                            RESULT_KEY_SELECTED_VOICE,
                            bundleOf(
                                BUNDLE_KEY_VOICE_NAME to event.voiceName,
                                BUNDLE_KEY_VOICE_CODE to event.voiceCode
                            )
                        )
                        // 停止播放并返回上一页
                        VoicePlayerUtil.stop()
                        // The result is set before going back so the listener under
                        // RESULT_KEY_SELECTED_VOICE receives it; going through the dispatcher lets
                        // registered back callbacks handle navigation, and a null activity means
                        // nothing happens.
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            }
        }

        // Preview and save build the same SelectedVoice list: each volume float is truncated by
        // toInt, so 62.9 becomes a weight of 62. The only difference is the last GenerateVoice
        // flag, false for preview and true for save. The callback delivers (selected, tone,
        // speed), but the event takes speed before tone. isPreviewing and activeIndex come from
        // local state rather than from the view model.
        RoleTimbreContent(
            onBack = {
                // 停止播放
                isPreviewPlaying = false
                playingTimbreId = null
                VoicePlayerUtil.stop()
                activity?.onBackPressedDispatcher?.onBackPressed()
            },
            tabs = uiState.tabs,
            tab = uiState.currentTab,
            timbres = uiState.items,
            uiState = uiState.basUiState,
            loadState = uiState.requestState,
            isLoading = uiState.isGenerating,
            isPreviewing = isPreviewPlaying,
            activeIndex = playingTimbreId,
            onTabSelected = { tab ->
                viewModel.onEvent(VoiceState.TabSelected(tab))
            },
            onLoadMore = {
                viewModel.onEvent(VoiceState.LoadMore)
            },
            onVoiceSelected = { voice ->
                val audioUrl = voice.sampleUrl.orEmpty()
                if (audioUrl.isBlank()) {
                    // orEmpty turns a null sampleUrl into an empty string, so both null and blank
                    // URLs end here with a toast instead of playback.
                    ToastUtils.show("暂无试听音频", 3)
                } else {
                    VoicePlayerUtil.play(context, audioUrl) { state ->
                        playingTimbreId = if (state == VoicePlayerUtil.State.Playing) {
                            // The id is kept only while this sample is Playing; any other state
                            // resets it to null.
                            voice.id
                        } else {
                            null
                        }
                    }
                }
            },
            onPreview = { selected, tone, speed ->
                val selectedVoices = selected.map { SelectedVoice(it.voice, it.volume.toInt()) }
                AppLogger.debug(
                    "RoleTimbreFragment",
                    "selected(${selectedVoices.size})=${selectedVoices.joinToString { "${it.voice.primaryVoiceId}:${it.weightPercent}%"}}"
                )
                viewModel.onEvent(VoiceState.GenerateVoice(selectedVoices, speed, tone, false))
            },
            onMix = { selected, tone, speed ->
                val selectedVoices = selected.map { SelectedVoice(it.voice, it.volume.toInt()) }
                AppLogger.debug(
                    "RoleTimbreFragment",
                    "save selected(${selectedVoices.size})=${selectedVoices.joinToString { "${it.voice.primaryVoiceId}:${it.weightPercent}%"}}"
                )
                viewModel.onEvent(VoiceState.GenerateVoice(selectedVoices, speed, tone, true))
            },
            onStop = {
                isPreviewPlaying = false
                // 停止播放器
                VoicePlayerUtil.stop()
            }
        )
    }

    /**
     * release runs after super.onDestroy; the stop calls on the exit paths only halt playback,
     * while this frees the shared player once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        VoicePlayerUtil.release()
    }

    /**
     * Callers listening for the selected voice register under RESULT_KEY_SELECTED_VOICE and read
     * the name and code with the two bundle keys below.
     */
    companion object {
        const val RESULT_KEY_SELECTED_VOICE = "result_key_selected_voice"
        const val BUNDLE_KEY_VOICE_NAME = "bundle_key_voice_name"
        const val BUNDLE_KEY_VOICE_CODE = "bundle_key_voice_code"

        /**
         * 创建 Fragment 实例
         */
        fun newInstance(bundle: Bundle? = null) = RoleTimbreFragment().apply {
            // A null bundle leaves arguments unset rather than assigning an empty Bundle.
            if (bundle != null) {
                arguments = bundle
            }
        }
    }
}

/** Font family of the voice settings labels. */
val SANS_SERIF_FONTS = FontFamily.SansSerif

/**
 *
 * 音色配置卡片
 * @param selectedMusicList 选中的音色列表
 * @param num 可选择数量
 * @param volumeList 音量列表
 * @param onDeleteVoice 删除音色
 * @param onClickToSelect 点击去试试
 * @param onVolumeChangeFinished 音量改变
 */
@Composable
fun SelectedTimbreConfigCard(
    selectedMusicList: List<VoiceVO?>?,
    num: Int?,
    volumeList: List<com.solvotor.publish.viewmodel.VolumeState>,
    onDeleteVoice: (VoiceVO) -> Unit,
    onClickToSelect: () -> Unit,
    disableSelectNum: Boolean = false,
    onVolumeChangeFinished: ((com.solvotor.publish.viewmodel.VolumeState, Float) -> Unit)? = null,
    onOpenExpandedPanel: (VoiceVO) -> Unit = {}, // 点击展开音量和语速调整面板
) {
    // Volumes are keyed by voice id. If two entries share an id the last one wins, and a voice
    // with no entry falls back to a volume of 50 in the slider, the label and the change callback
    // below.
    val volumeMap = volumeList.associateBy { it.voiceVO.id }

    // Stacks a title, one row per selected voice, and the add button in that order.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "音色配置",
            color = ColorPalette.textPrimary(),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // A null list renders no rows. Null entries are skipped by return@forEachIndexed, which
        // works like continue, and index is not read.
        selectedMusicList?.forEachIndexed { index, selectedMusic ->
            selectedMusic ?: return@forEachIndexed
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the voice card take all the width left after the delete icon.
                Column(
                    modifier = Modifier
                        .background(
                            ColorPalette.cardBackground(),
                            RoundedCornerShape(dimensionResource(R.dimen.dp_8))
                        )
                        .padding(vertical = dimensionResource(R.dimen.dp_8))
                        .weight(1f),
                ) {
                    Row {
                        Text(
                            modifier = Modifier
                                .padding(start = dimensionResource(R.dimen.dp_8)),
                            text = selectedMusic.voiceName,
                            lineHeight = 20.sp,
                            maxLines = 1,
                            fontSize = dimensionResource(R.dimen.sp_14).value.sp,
                            fontWeight = FontWeight(dimensionResource(R.dimen.weight_500).value.toInt()),
                            fontFamily = SANS_SERIF_FONTS,
                            color = ColorPalette.textPrimary(),
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The three-dot icon opens the expanded panel for this voice;
                        // safeClickable is debouncedClick imported under another name.
                        Image(
                            modifier = Modifier
                                .padding(horizontal = dimensionResource(R.dimen.dp_8))
                                .safeClickable {
                                    onOpenExpandedPanel(selectedMusic)
                                },
                            imageVector = ImageVector.vectorResource(id = R.drawable.app_ic_threepointv),
                            colorFilter = ColorFilter.tint(ColorPalette.m_dim0_45()),
                            contentDescription = "",
                        )
                    }
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            modifier = Modifier
                                .padding(start = dimensionResource(R.dimen.dp_8)),
                            imageVector = ImageVector.vectorResource(id = R.drawable.app_ic_volume),
                            colorFilter = ColorFilter.tint(ColorPalette.m_dim_85()),
                            contentDescription = ""
                        )
                        // The slider is controlled: its value always comes from volumeList, with
                        // 50 when the id is missing. Each drag step sends a copy with the new
                        // volume and volumeEditing false to onVolumeChangeFinished, with 0f as the
                        // second argument. If that callback is null, or the caller does not update
                        // volumeList, the thumb springs back to the old value.
                        Slider(
                            modifier = Modifier
                                .height(dimensionResource(R.dimen.dp_20)),
                            value = (volumeMap[selectedMusic.id]
                                ?: com.solvotor.publish.viewmodel.VolumeState(
                                    voiceVO = selectedMusic,
                                    volume = 50f
                                )).volume,
                            onValueChange = {
                                val targetItem =
                                    (volumeMap[selectedMusic.id]
                                        ?: com.solvotor.publish.viewmodel.VolumeState(
                                            voiceVO = selectedMusic,
                                            volume = 50f
                                        ))
                                        .copy(
                                            // 不会进入编辑态
                                            volumeEditing = false,
                                            volume = it
                                        )
                                onVolumeChangeFinished?.invoke(targetItem, 0f)
                            },
                            valueRange = 0f..100f,
                            colors = SliderDefaults.colors().copy(
                                activeTrackColor = ColorPalette.k2_85(),
                                inactiveTrackColor = ColorPalette.k4_dim_1(),
                            )
                        )
                        // Shows the same fallback-aware volume rounded to a whole number, for
                        // example 62.5 shows as 63. weight(0.2f) sizes it against the unweighted
                        // slider.
                        Text(
                            modifier = Modifier
                                .weight(0.2f)
                                .wrapContentWidth(),
                            text = (volumeMap[selectedMusic.id]
                                ?: com.solvotor.publish.viewmodel.VolumeState(
                                    voiceVO = selectedMusic,
                                    volume = 50f
                                )).volume.roundToInt().toString(),
                            lineHeight = dimensionResource(R.dimen.sp_18).value.sp,
                            fontSize = dimensionResource(R.dimen.sp_12).value.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = SANS_SERIF_FONTS,
                            color = ColorPalette.m_30(),
                        )
                    }
                }
                // Deletes this row's voice, which is already known to be non-null after the skip
                // above.
                Image(
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.dp_8))
                        .size(dimensionResource(R.dimen.dp_24))
                        .safeClickable {
                            onDeleteVoice(selectedMusic)
                        },
                    imageVector = ImageVector.vectorResource(id = R.drawable.app_ic_deletev),
                    colorFilter = ColorFilter.tint(ColorPalette.deleteIconTint()),
                    contentDescription = ""
                )
            }
        }

        // The plain label is used when counting is disabled; otherwise the tip string that takes
        // the counts is used.
        val supportLabelRes = if (disableSelectNum) {
            R.string.add_timbre
        } else {
            R.string.add_timbre_num_tip
        }
        // Modifier order matters here. height(56dp) is set first and padding(top = 24dp) comes
        // before background, so the top 24dp stay transparent and the visible, clickable-looking
        // card is 56 − 24 = 32dp tall.
        Row(
            modifier = Modifier
                .height(dimensionResource(R.dimen.dp_56))
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.dp_24))
                .background(
                    ColorPalette.cardBackground(),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_8))
                )
                .safeClickable {
                    onClickToSelect()
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // A 20dp icon with a 10dp corner radius gives a circular background.
            Image(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_20))
                    .background(
                        color = ColorPalette.textPrimary(),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_10))
                    ),
                painter = painterResource(id = R.drawable.ic_random),
                contentDescription = ""
            )
            // Both format arguments fall back to 0 when null: the current list size and the
            // allowed number.
            Text(
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.dp_10)),
                text = stringResource(
                    supportLabelRes,
                    selectedMusicList?.size ?: 0,
                    num ?: 0
                ),
                lineHeight = dimensionResource(R.dimen.sp_20).value.sp,
                fontSize = dimensionResource(R.dimen.sp_14).value.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = SANS_SERIF_FONTS,
                color = ColorPalette.textPrimary(),
            )
        }
    }
}

/**
 * 展开的音色调整面板
 * @param onCollapse 收起面板
 */
@Composable
fun ExpandedTimbrePanel(
    selectedVoiceList: List<VoiceVolumeState>,
    num: Int?,
    speed: Float,
    onSpeedChange: (Float) -> Unit,
    pitch: Float,
    onPitchChange: (Float) -> Unit,
    disableSelectNum: Boolean,
    onClickToSelect: () -> Unit,
    onDeleteVoice: (VoiceVO) -> Unit,
    onVoiceClick: (VoiceVolumeState) -> Unit,
    onVolumeChange: (VoiceVolumeState, Float) -> Unit,
    onCollapse: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // 半透明遮罩，空点击用于拦截下层的点击
    Column(
        modifier = modifier
            .background(Color(0x60000000))
            .safeClickable {}
    ) {
        // Only the bottom corners are rounded, so the panel appears to hang from the top edge over
        // the dimmed mask.
        Column(
            modifier = Modifier
                .background(
                    ColorPalette.panelBackground(),
                    RoundedCornerShape(
                        bottomStart = dimensionResource(R.dimen.dp_16),
                        bottomEnd = dimensionResource(R.dimen.dp_16)
                    )
                )
                .padding(top = dimensionResource(R.dimen.dp_16))
        ) {
            // The weighted Spacer pushes the collapse arrow to the end of the header row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "角色的音色",
                    color = ColorPalette.textPrimary(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.weight(1f))
                // The right-arrow drawable is rotated by −90 degrees to point up, and tapping it
                // collapses the panel.
                Image(
                    painter = painterResource(R.drawable.ic_right_arrow),
                    contentDescription = "Collapse",
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_20))
                        .rotate(-90f)
                        .safeClickable {
                            onCollapse()
                        },
                )
            }
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
            SelectedTimbreConfigCard(
                selectedVoiceList,
                num,
                speed,
                onSpeedChange,
                pitch,
                onPitchChange,
                disableSelectNum,
                onClickToSelect,
                onDeleteVoice,
                onVoiceClick,
                onVolumeChange,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
        }
        // 面板下方的空白区域，点击收起
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color.Transparent)
                .safeClickable {
                    // weight(1f) fills whatever height is left in the outer column, so this works
                    // only when the caller's modifier gives that column a bounded height; a tap
                    // anywhere below the panel collapses it.
                    onCollapse()
                }
        )
    }
}

/**
 * Renders the main content with two sample voices at volume 50, no list items, a Loading state and
 * no-op callbacks.
 */
@Preview
@Composable
fun RoleTimbreWithSelectionPreview() {
    // The VoiceVO arguments are positional, so they must keep the constructor's parameter order.
    val selectedList = listOf(
        VoiceVolumeState(
            VoiceVO(
                1, "温柔御姐", "", 2, 1, listOf("女性", "青年", "冷静", "性感"),
                "code-1", "1", null, null, 100, 100, "", 1
            ),
            50f
        ),
        VoiceVolumeState(
            VoiceVO(
                2, "清冷禁欲", "", 1, 1, listOf("男性", "青年", "冷静", "磁性"),
                "code-2", "2", null, null, 100, 100, "", 1
            ),
            50f
        ),
    )
    // All arguments are positional and must match the RoleTimbreContent signature order exactly.
    RoleTimbreContent(
        {},
        listOf(VoiceTab.Recommend, VoiceTab.Male, VoiceTab.Female),
        VoiceTab.Recommend,
        emptyList(),
        BasUiState.Loading,
        ListState.LoadMoreState.LoadMoreIdle,
        false,
        false,
        null,
        {},
        {},
        {},
        { _, _, _ -> },
        {},
        { _, _, _ -> },
        selectedList,
    )
}

// Small helpers for the role timbre screen: state readers and writers, value formatters
// and event dispatchers.

fun selectItem(onSelect: (VoiceVolumeState) -> Unit, item: VoiceVolumeState) {
    // Passes the whole VoiceVolumeState wrapper to the callback unchanged.
    onSelect(item)
}

/**
 * Reading floatValue during composition subscribes the caller, so it recomposes when the draft
 * changes.
 */
fun amplifyDraft(state: MutableFloatState): Float {
    return state.floatValue
}

/**
 * Forwards the item and the raw value unchanged, without clamping.
 */
fun changeItemValue(onItemChange: (VoiceVolumeState, Float) -> Unit, item: VoiceVolumeState, value: Float) {
    onItemChange(item, value)
}

/**
 * Writing floatValue invalidates every composable that has read this state.
 */
fun setAmplifyDraft(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

/**
 * Passes only the wrapped voice, not the wrapper, which is why the callback accepts Any?.
 */
fun clickItemVoice(onItemClick: (Any?) -> Unit, item: VoiceVolumeState) {
    onItemClick(item.voice)
}

/**
 * Returns whether an amplify drag is in progress, as kept by setDraggingAmplify.
 */
fun isDraggingAmplify(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Forwards the item to the click callback unchanged.
 */
fun clickItem(onItemClick: (VoiceVolumeState) -> Unit, item: VoiceVolumeState) {
    onItemClick(item)
}

/**
 * The caller is expected to set this true at drag start and false at drag end.
 */
fun setDraggingAmplify(state: MutableState<Boolean>, dragging: Boolean) {
    state.value = dragging
}

/**
 * Rounds half up, for example 49.5 gives "50"; roundToInt throws IllegalArgumentException for NaN.
 */
fun formatWhole(value: Float): String {
    return value.roundToInt().toString()
}

/**
 * Returns whether a playback drag is in progress, as kept by setDraggingPlayback.
 */
fun isDraggingPlayback(state: MutableState<Boolean>): Boolean {
    return state.value
}

// Rounds to one decimal place.
fun formatOneDecimal(value: Float): String {
    // Scales by ten, rounds, then divides back, for example 1.25 → 12.5 → 13 → "1.3". Whole values
    // keep one decimal, so 2 gives "2.0". NaN throws, as in formatWhole.
    return ((value * 10f).roundToInt() / 10f).toString()
}

/**
 * Writes the playback drag flag read by isDraggingPlayback.
 */
fun setDraggingPlayback(state: MutableState<Boolean>, dragging: Boolean) {
    state.value = dragging
}

// Reports the vertical position of the laid-out element within the root.
fun reportTopInRoot(onTop: (Float) -> Unit, coordinates: LayoutCoordinates) {
    // positionInRoot gives pixels relative to the root layout, and only the y component is
    // reported.
    onTop(coordinates.positionInRoot().y)
}

/**
 * Reads the playback draft; a read in composition subscribes the caller, as with amplifyDraft.
 */
fun playbackDraft(state: MutableFloatState): Float {
    return state.floatValue
}

/**
 * Calls the action at once, on the caller's thread.
 */
fun invokeAction(action: () -> Unit) {
    action()
}

/**
 * Overwrites the playback draft, invalidating its readers.
 */
fun setPlaybackDraft(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

// Stores the value relative to the given origin.
fun updateAmplifyDraft(origin: Float, state: MutableFloatState, value: Float) {
    // Stores the offset from origin rather than the absolute value, for example origin 20 and
    // value 35 store 15.
    setAmplifyDraft(state, value - origin)
}

/** 固定在音色区块底部的小预览卡片。 */
@Composable
@Preview(showBackground = true)
fun StickyTimbrePreviewCardPreview() {
    // Two sample states at initial volume 50. The last two VoiceVO arguments are positional after
    // named ones, which Kotlin accepts only when they sit in their own parameter positions.
    val sampleStates = listOf(
        VoiceVolumeState(
            VoiceVO(
                id = 1,
                voiceName = "清冷御姐",
                imageUrl = "",
                sex = 2,
                type = 1,
                tags = listOf("女性", "冷静"),
                voiceCode = "code-1",
                primaryVoiceId = "1",
                mixVoiceIds = null,
                mixWeights = null,
                speechRate = 100,
                loudnessRate = 100,
                "",
                1,
            ),
            initialVolume = 50f,
        ),
        VoiceVolumeState(
            VoiceVO(
                id = 2,
                voiceName = "磁性缱绻",
                imageUrl = "",
                sex = 1,
                type = 1,
                tags = listOf("男性", "磁性"),
                voiceCode = "code-2",
                primaryVoiceId = "2",
                mixVoiceIds = null,
                mixWeights = null,
                speechRate = 100,
                loudnessRate = 100,
                "",
                1,
            ),
            initialVolume = 50f,
        ),
    )
    // A padded, full-width box on the page background so the card previews as it would sit on the
    // screen, in the not-playing state.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.backgroundColor())
            .padding(16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        StickyTimbrePreviewCard(
            timbres = sampleStates,
            isPlaying = false,
            onPreviewClick = {},
            onExpandClick = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Mutates the shared state object in place, so every holder of this reference sees the new volume.
 */
internal fun applyVolume(selected: VoiceVolumeState, value: Float) {
    selected.volume = value
}

internal fun removeItem(selected: SnapshotStateList<VoiceVolumeState>, item: VoiceVolumeState) {
    // Removes the first element equal to item; the false result for an absent item is ignored, and
    // a real removal triggers recomposition of readers of the list.
    selected.remove(item)
}

/**
 * Runs the dismiss action directly.
 */
private fun invokeDismissAction(action: () -> Unit) {
    action()
}

/**
 * Runs the confirm action directly.
 */
private fun invokeConfirmAction(action: () -> Unit) {
    action()
}

/**
 * Clears the flag whatever its current value is.
 */
internal fun resetFlag(value: MutableState<Boolean>) {
    value.value = false
}

/**
 * Uses the float as an x offset in pixels with no dp conversion, and y is always 0; for example
 * 12.6 gives IntOffset(13, 0).
 */
internal fun Density.toIntOffset(value: MutableFloatState): IntOffset = IntOffset(value.floatValue.roundToInt(), 0)
