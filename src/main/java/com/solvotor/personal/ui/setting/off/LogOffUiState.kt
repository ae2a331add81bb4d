package com.solvotor.personal.ui.setting.off

import app.carousel.BasUiState
import mvi.UiState

/**
 * 注销账号页 UI State
 *
 * 状态字段：
 * - isLoading: 加载状态（点击注销后的接口请求）
 * - agreed: 是否勾选账号协议（必要前置条件）
 * - showConfirmDialog: 是否显示二次诉求确认弹窗
 */
data class LogOffUiState(
    val agreed: Boolean = false,
    val showConfirmDialog: Boolean = false,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState
