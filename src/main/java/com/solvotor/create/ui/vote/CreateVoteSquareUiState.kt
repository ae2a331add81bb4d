/*
 * Immutable snapshot of the vote square screen: banners, list items with a more-pages flag,
 * refresh state, vote card balance, daily tasks and an optional unread room id.
 */
package com.solvotor.create.ui.vote

import app.carousel.BasUiState
import com.solvotor.common.model.vo.BannerRespVO
import com.solvotor.common.model.vo.DailyTaskItemVO
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState

/**
 * Implements UiState by overriding its loading, error and basUiState members; basUiState starts at
 * Loading and hasMore at true.
 */
data class CreateVoteSquareUiState(
    val banners: List<BannerRespVO> = emptyList(),
    val items: List<VoteSquareItem> = emptyList(),
    val hasMore: Boolean = true,
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    val voteCardBalance: Int = 0,
    val dailyTaskItems: List<DailyTaskItemVO> = emptyList(),
    val unreadRoomId: Long? = null,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading,
) : UiState
