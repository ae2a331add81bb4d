/*
 * Renders one row of a voice list inside a lazy list and turns check clicks into edits of a shared
 * snapshot list of selected voices. RenderVoiceItem reads the voice at the given index and
 * compares it by id against the shared selection and the id of the voice that is playing. Row
 * clicks go straight to the callback. Check clicks add or remove entries, keep voices from the My
 * tab exclusive, cap the selection at three, and log the result.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.publish.viewmodel.VoiceTab
import com.solvotor.resource.R

/**
 * The selected list is shared and mutated in place, so every composable reading it recomposes on a
 * toggle; tab is stamped onto each added entry so later clicks can tell My entries apart.
 */
internal class RoleTimbreItemContent(
    private val voices: List<VoiceVO>,
    private val selected: SnapshotStateList<VoiceVolumeState>,
    private val selectedId: Int?,
    private val onVoiceClick: (VoiceVO) -> Unit,
    private val tab: VoiceTab
){
    @Composable
    fun LazyItemScope.RenderVoiceItem(index: Int) {
        // index must lie within voices, otherwise this lookup throws.
        val vo = voices[index]
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.dp_16),
                    end = dimensionResource(R.dimen.dp_16),
                    top = dimensionResource(if (index == 0) R.dimen.dp_12 else R.dimen.dp_0),
                    bottom = dimensionResource(R.dimen.dp_12)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Membership is by voice id, not object identity, so a reloaded VoiceVO with the same
            // id still shows as checked.
            val isSelected = selected.any { it.voice.id == vo.id }
            // A null selectedId matches no row, so nothing is marked as playing.
            val isCurrent = selectedId == vo.id
            TimbreListItem(
                vo = vo,
                selected = isSelected,
                playing = isCurrent,
                onItemClick = { onVoiceClick(vo) },
                onCheckClick = {
                    if (isSelected) {
                        // Removes every entry with this id, so duplicates of one voice go in one
                        // step.
                        selected.removeAll { it.voice.id == vo.id }
                    } else {
                        // My Tab为单选：本Tab为My或已选中My Tab的音色时，清空后再加
                        val hasMyTab = selected.any { it.tab == VoiceTab.My }
                        // Example: with two entries from another tab, checking a My voice clears
                        // both and adds it, leaving one; checking a non-My voice while a My entry
                        // is held also ends with one.
                        if (tab == VoiceTab.My) {
                            selected.clear()
                        } else if (hasMyTab) {
                            // 已选中的是My Tab的音色，切换到其他Tab时强制清空
                            selected.clear()
                        }
                        // After a clear the size is 0, so the add goes through; with three entries
                        // already held, a fourth is refused and nothing is logged.
                        if (selected.size < 3) {
                            selected.add(VoiceVolumeState(vo, tab = tab))
                        } else {
                            ToastUtils.show("最多选择3个音色", 3)
                            return@TimbreListItem
                        }
                    }
                    // 防御性检查：超过3个时只提示，不输出日志
                    if (selected.size > 3) {
                        ToastUtils.show("最多选择3个音色", 3)
                        return@TimbreListItem
                    }
                    AppLogger.debug(
                        "RoleTimbreFragment",
                        "selected changed(${selected.size})=" + selected.joinToString { "${it.voice.primaryVoiceId}:${it.volume.toInt()}%" }
                    )
                }
            )
        }
    }
}
