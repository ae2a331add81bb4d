/*
 * Immutable state for the vote creation screen, holding banners, vote items, balance, daily tasks
 * and refresh state.
 */
package com.solvotor.create.ui.vote

import app.carousel.BasUiState
import com.solvotor.common.model.vo.BannerRespVO
import com.solvotor.common.model.vo.DailyTaskItemVO
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState

/**
 * Unlike CreateVoteSquareUiState, this keeps its own paging position (pageNo from 1, pageSize 10)
 * and does not implement UiState.
 */
data class CreateVoteUiState(
    val basUiState: BasUiState = BasUiState.Loading,
    val banners: List<BannerRespVO> = emptyList(),
    val items: List<VoteItem> = emptyList(),
    val pageNo: Int = 1,
    val pageSize: Int = 10,
    val hasMore: Boolean = true,
    val voteCardBalance: Int = 0,
    val dailyTaskItems: List<DailyTaskItemVO> = emptyList(),
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
)
