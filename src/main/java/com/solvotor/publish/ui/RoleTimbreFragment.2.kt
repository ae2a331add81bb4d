/*
 * Builds a role voice-timbre screen: a fragment that hosts a Compose sheet fed by an
 * activity-scoped view model, plus a card of selected voices with volume sliders and an expanded
 * adjustment panel drawn as an overlay. The fragment observes characterMusicList, keeps the latest
 * emitted list in a field, and sends volume callbacks from the sheet to directUpdateRoleVolume,
 * which writes the new volume into the entry with the same voice id. Title, remark, tab switching
 * and playback callbacks go straight to the view model, and dismissing the selection sheet hides
 * it, resets the tab and resets playback together. The card and panel composables hold no state of
 * their own: they render from their parameters and report clicks and slider moves through lambdas,
 * so a shown value changes only when the caller passes new data back in.
 */
package com.solvotor.publish.ui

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
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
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
import com.solvotor.ui.ext.safeClickable
import com.solvotor.ui.widget.ListState
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.roundToInt
import state.BaseUiState
import app.theme.ColorPalette

/**
 * Hilt entry point; its view model comes from activityViewModels, so it is the same instance the
 * host activity and that activity's other fragments receive.
 */
@AndroidEntryPoint
class RoleTimbreFragment : InterceptAppCompatFragment() {

    /**
     * ViewBinding
     */
    private val binding by viewViewBinding<FragmentRoleTimbreBinding>()

    /**
     * ViewModel
     */
    private val roleTimbreViewModel: RoleTimbreViewModel by activityViewModels()
    /**
     * Holds the latest list emitted by characterMusicList, taken when the content recomposes.
     * directUpdateRoleVolume edits entries in place and never replaces the list.
     */
    private var roleVolumeStateList: List<VolumeState?>? = null
    /**
     * No listeners are registered here; all interaction reaches the fragment through the Compose
     * callbacks set up in bindVMData.
     */
    override fun addUiInteraction() = Unit

    /**
     * 绑定 ViewModel 数据
     */
    override fun bindVMData() {
            // Seeds the field with whatever the LiveData already holds, or null if nothing has
            // been set, before the first composition; the remember block below overwrites it with
            // each new emission.
            val initialCharacterMusicList = roleTimbreViewModel.characterMusicList.value
            roleVolumeStateList = initialCharacterMusicList
        setContent {
            MaterialTheme {
                // Starts as null until the LiveData delivers a value, and each new value triggers
                // recomposition.
                val characterMusicList by roleTimbreViewModel.characterMusicList.observeAsState(initial = null)

                // remember is keyed on the list instance, so the assignment inside runs once per
                // new list and not on every recomposition; the same list object is both stored in
                // the field and handed to the sheet, which is how in-place volume edits reach the
                // entries the sheet renders.
                val volumeStateList = remember(characterMusicList) { characterMusicList.also { roleVolumeStateList = it } }

                // Most arguments are read from the view model or forwarded to it; both volume
                // callbacks, from the card and from the expanded panel, go to
                // directUpdateRoleVolume.
                RoleTimbreSheet(
                    expandedVolumeList = volumeStateList,
                    musicListLm = roleTimbreViewModel.musicListLm.collectAsLazyPagingItems(),
                    timbreListState = roleTimbreViewModel.timbreListState.observeAsState(),
                    selectSingleMusicListState = roleTimbreViewModel.selectVolumeList.observeAsState(
                        emptyList()
                    ),
                    selectTitleP = roleTimbreViewModel.selectVolumeTitle,
                    selectRemarkP = roleTimbreViewModel.selectVolumeRemark,
                    showBottomIflySelectSheetP = roleTimbreViewModel.showBottomIflySelectSheet,
                    disableSelectNumP = roleTimbreViewModel.disableSelectNum,
                    enableResetP = roleTimbreViewModel.enableReset,
                    characterNumP = roleTimbreViewModel.characterNum,
                    selectedTabP = roleTimbreViewModel.selectedTab,
                    onTitleChange = {
                        roleTimbreViewModel.onTitleChange(it)
                    },
                    onRemarkChange = {
                        roleTimbreViewModel.onRemarkChange(it)
                    },
                    onClickToSelect = {

                    },
                    onVolumeChangeFinished = { targetVolumeStateList, coerceVolume, delVolume ->
                        directUpdateRoleVolume(targetVolumeStateList, coerceVolume, delVolume)
                    },
                    onClickToReset = {

                    },
                    onClickForCloneVoice = {
                        onClickForCloneVoice()
                    },
                    onDismissBottomIflySelectSheet = {
                        onDismissBottomIflySelectSheet()
                    },
                    onSwitchTab = {
                        roleTimbreViewModel.selectedTab.value = it
                    },
                    onClickMusicStart = {
                        roleTimbreViewModel.onClickMusicStart(it)
                    },
                    onClickMusicPause = {
                        roleTimbreViewModel.onClickMusicPause(it)
                    },
                    onClickExpandedPanel = {

                    },
                    onExpandedPanelDismiss = {

                    },
                    onExpandedPanelVolumeChange = { targetVolumeStateList, coerceVolume, delVolume ->
                        directUpdateRoleVolume(targetVolumeStateList, coerceVolume, delVolume)
                    },
                    onRetry = {
                    },
                )
            }
        }
    }

    /**
     * 修改内存缓存里的音量
     */
    private fun directUpdateRoleVolume(
        target: VoiceVolumeState,
        imgResId: Float,
        countryPosition: Boolean
    ) {
        // Matches on voiceVO.id and updates only the first hit; a null list, null entries or no
        // match leave everything unchanged. Example: entries id 1 at 50f and id 2 at 50f, with a
        // target of id 2 and imgResId 80f, leave id 1 at 50f and set id 2 to 80f.
        roleVolumeStateList?.find { it?.voiceVO?.id == target.voiceVO.id }?.volume = imgResId
    }

    /**
     * 点击克隆声音
     */
    fun onClickForCloneVoice() {
        // Each of selectTitle and selectRemark is cleared only when it is non-null; the scroll
        // below runs in either case.
        selectTitle?.apply {
            text = null
        }
        selectRemark?.apply {
            text = null
        }

        // fullScroll with FOCUS_UP moves the role list back to its top.
        binding.layoutActionBar.svRoleList.fullScroll(ScrollView.FOCUS_UP)
    }

    /**
     * 关闭音色选择面板
     */
    private fun onDismissBottomIflySelectSheet() {
        // Hiding the sheet, switching back to the Recommend tab and resetting playback happen
        // together, so reopening the sheet starts from the first tab with no voice playing.
        roleTimbreViewModel.showBottomIflySelectSheet.value = false
        roleTimbreViewModel.selectedTab.value = VoiceTab.Recommend
        roleTimbreViewModel.resetMusicPlay()
    }

}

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
    // Indexes volumes by voice id for lookup in each row; if two entries share an id, associateBy
    // keeps the last one.
    val volumeMap = volumeList.associateBy { it.voiceVO.id }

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
        // A null list draws no rows; null entries are skipped here but still count toward
        // selectedMusicList.size in the label below.
        selectedMusicList?.forEachIndexed { index, selectedMusic ->
            selectedMusic ?: return@forEachIndexed
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.CenterVertically
            ) {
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
                            text = selectedMusic.name ?: "",
                            lineHeight = 20.sp,
                            maxLines = 1,
                            fontSize = dimensionResource(R.dimen.sp_14).value.sp,
                            fontWeight = FontWeight(dimensionResource(R.dimen.weight_500).value.toInt()),
                            fontFamily = SANS_SERIF_FONTS,
                            color = ColorPalette.textPrimary(),
                            overflow = TextOverflow.Ellipsis,
                        )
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
                        // The slider is controlled: its value always comes from volumeMap, or 50f
                        // when the voice has no entry, so the thumb only stays where it is dragged
                        // if the caller feeds the new volume back through volumeList.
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
                        // Shows the same volume as the slider, rounded to a whole number, for
                        // example 72.4 as 72 and 72.5 as 73; a voice with no entry shows 50.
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
                // Deletion is reported with the voice object; removing it from the list is up to
                // the caller.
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

        // Chooses the label for the add row; only the non-disabled resource is expected to show
        // the selected count against num, though both receive the same format arguments.
        val supportLabelRes = if (disableSelectNum) {
            R.string.add_timbre
        } else {
            R.string.add_timbre_num_tip
        }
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
            // A 20dp image with a 10dp corner radius makes the background a full circle.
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
            // Format arguments are the selected count, counting null entries, and num, with 0 for
            // either when it is null; two selected voices and num 5 pass 2 and 5.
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
        // The panel itself is rounded only at the bottom corners, so it reads as a sheet hanging
        // from the top of the overlay.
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
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The Spacer with weight 1f pushes the collapse arrow to the far end of this row.
                Text(
                    text = "角色的音色",
                    color = ColorPalette.textPrimary(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.weight(1f))
                // The arrow drawable is rotated by -90 degrees so it points upward, toward the
                // collapse direction.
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
            // Arguments are passed by position, so their order must follow ExpandedTimbreContent's
            // parameter order; the selection, speed, pitch, delete, voice-click and volume
            // callbacks are passed through unchanged.
            ExpandedTimbreContent(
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
                    // Together with the arrow, tapping anywhere in the space below the panel
                    // collapses it, while taps on the panel itself are absorbed by the outer empty
                    // click handler.
                    onCollapse()
                }
        )
    }
}

/**
 * Design-time preview of the role timbre content with two selected voices and nothing loaded in
 * the voice list.
 */
@Preview
@Composable
fun RoleTimbreWithSelectionPreview() {
    // Two sample selections, each at volume 50f, give the preview selected rows to draw.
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
    // Arguments are positional: the tab list with Recommend selected, an empty voice list, a
    // loading UI state, an idle load-more state, and no-op callbacks, with the sample selections
    // last.
    RoleTimbreContent(
        {},
        listOf(VoiceTab.Recommend, VoiceTab.Male, VoiceTab.Female),
        VoiceTab.Recommend,
        emptyList(),
        BaseUiState.Loading,
        ListState.LoadMore.Idle,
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
