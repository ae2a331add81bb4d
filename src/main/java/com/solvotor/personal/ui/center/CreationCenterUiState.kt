/*
 * Holds what the creation center screen renders: earnings already formatted as strings, counts,
 * the user's works, recommended rooms, link URLs and pull-to-refresh state. It also carries the
 * loading, error and base-state fields that UiState requires. By default it shows zeroed earnings
 * with BasUiState.Loading.
 */
package com.solvotor.personal.ui.center

import app.carousel.BasUiState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState

/**
 * hasLatestWork is its own field and is not derived from myWorks; latestRoomId defaults to 0L.
 */
data class CreationCenterUiState(
    val totalEarnings: String = "0",
    val todayIncome: String = "+0.00",
    val yesterdayIncome: String = "+0.00",
    val participationCount: Int = 0,
    val totalRewardEarnings: String = "0",
    val readCount: Int = 0,
    val myIncomeTotal: Double = 0.0,
    val myWorks: List<MyCreationWorkUi> = emptyList(),
    val hasLatestWork: Boolean = false,
    /** 我的最新创作房间 id */
    val latestRoomId: Long = 0L,
    val incentiveUrl: String = "",
    val conventionUrl: String = "",
    val recommendedRooms: List<RecommendRoomUi> = emptyList(),
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading,
) : UiState
