/*
 * Immutable state for the vote list screen that implements UiState; all fields are vals, so any
 * change needs a new instance.
 */
package com.solvotor.create.ui.vote

import app.carousel.BasUiState
import com.solvotor.common.model.vo.DailyTaskItemVO
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState

/**
 * The defaults describe a first load: no items, page 1, more pages assumed, zero card balance, and
 * basUiState set to Loading.
 */
data class MyVoteUiState(
    val items: List<MyVoteItem> = emptyList(),
    val hasMore: Boolean = true,
    val pageNo: Int = 1,
    val voteCardBalance: Int = 0,
    val dailyTaskItems: List<DailyTaskItemVO> = emptyList(),
    val unreadRoomId: Long? = null,
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading,
) : UiState
