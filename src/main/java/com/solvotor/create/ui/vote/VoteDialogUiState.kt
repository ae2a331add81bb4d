/*
 * Holds the vote dialog's card balance, daily tasks, and submitting and success flags, both false
 * by default.
 */
package com.solvotor.create.ui.vote

import com.solvotor.common.model.vo.DailyTaskItemVO

data class VoteDialogUiState(
    val voteCardBalance: Int = 0,
    val dailyTaskItems: List<DailyTaskItemVO> = emptyList(),
    val isSubmitting: Boolean = false,
    val voteSuccess: Boolean = false,
)
