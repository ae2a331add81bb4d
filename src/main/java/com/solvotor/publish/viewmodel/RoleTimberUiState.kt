package com.solvotor.publish.viewmodel

import app.carousel.BasUiState
import com.solvotor.common.model.vo.VoiceVO
import mvi.UiState
import com.solvotor.ui.widget.ListState

/**
 * 选择音色 Sheet 的 UI 状态
 */
data class RoleTimberUiState(
    val tabs: List<VoiceTab> = listOf(
        VoiceTab.Recommend,
        VoiceTab.Male,
        VoiceTab.Female,
        VoiceTab.My
    ),
    val currentTab: VoiceTab = VoiceTab.Recommend,
    val items: List<VoiceVO> = emptyList(),
    val requestState: ListState = ListState.LoadMoreState.LoadMoreIdle,
    /** AI 生成音色进行中 */
    val isGenerating: Boolean = false,
    /** 整体加载中 */
    override val isLoading: Boolean = false,
    /** 错误信息 */
    override val errorMessage: String? = null,
    /** 页面基础状态 */
    override val basUiState: BasUiState = BasUiState.Loading
      ) : UiState
