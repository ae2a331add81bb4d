/*
 * Holds the immutable state of a rank web screen: loading and error flags, a BasUiState, vote card
 * balance and daily tasks, plus room and story ids kept for pending, last and blocked votes, and
 * the callback names used for votes and refreshes.
 */
package com.solvotor.create.ui.web

import app.carousel.BasUiState
import com.solvotor.common.model.vo.DailyTaskItemVO
import mvi.UiState

/**
 * As a data class it gets copy(), so one field can be changed while all others are kept in a new
 * instance.
 */
data class RankUiState(
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState,
    val voteCardBalance: Int = 0,
    val dailyTaskItems: List<DailyTaskItemVO> = emptyList(),
    val unreadRoomId: Long? = null,
    val pendingVoteRoomId: String = "",
    val pendingVoteStoryId: String = "",
    val pendingVoteCallbackName: String = "",
    val lastVoteRoomId: String = "",
    val lastVoteStoryId: String = "",
    val blockedVoteRoomId: String = "",
    val blockedVoteStoryId: String = "",
    val showGetMoreCardsDialog: Boolean = false,
    val voteRefreshCallbackName: String = "",
    val updateRefreshCallbackName: String = ""
): UiState
