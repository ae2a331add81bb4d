/*
 * Holds the reward detail screen state and meets the UiState contract through its three overridden
 * fields.
 */
package com.solvotor.personal.ui.center

import app.carousel.BasUiState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState

/**
 * By default, roomId is 0, there is no error, basUiState is Loading, and the detail and refresh
 * states are fresh.
 */
data class RewardDetailVmState(
    val roomId: Long = 0L,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading,
    val detail: RewardDetailUiState = RewardDetailUiState(),
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
) : UiState
