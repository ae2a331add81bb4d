package com.solvotor.personal.ui.setting

import app.carousel.BasUiState
import mvi.UiState

/**
 * 设置页 UI State: the cache size shown, the personalized-recommendation switch, the invite entry
 * (shown for users with an agent code) and the confirm dialog for turning recommendations off.
 */
data class SettingUiState(
    val cacheSize: String = "",
    val personalizedRecommendationEnabled: Boolean = false,
    val showInviteEntry: Boolean = false,
    val showCloseRecommendDialog: Boolean = false,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState
