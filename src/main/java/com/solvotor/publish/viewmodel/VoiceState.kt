/*
 * UI events for the voice screen: initial load, paging, tab switch, and a generation request. The
 * request carries the weighted voice selections, speed, tone and a save-as-custom flag.
 */
package com.solvotor.publish.viewmodel

import mvi.UiEvent

sealed class VoiceState : UiEvent {
    /** 加载数据 */
    data object LoadData : VoiceState()

    /** 加载更多 */
    data object LoadMore : VoiceState()

    /** Tab 选择 */
    data class TabSelected(val tab: VoiceTab) : VoiceState()

    /** 生成语音 */
    data class GenerateVoice(
        val selected: List<SelectedVoice>,
        val speedValue: Float,
        val toneValue: Float,
        val saveAsCustom: Boolean
    ) : VoiceState()
}
