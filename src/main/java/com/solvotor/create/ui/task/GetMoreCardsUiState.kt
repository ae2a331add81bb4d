/*
 * Vote card balance, starting at zero, plus daily task items.
 */
package com.solvotor.create.ui.task

import com.solvotor.common.model.vo.DailyTaskItemVO

data class GetMoreCardsUiState(
    val voteCardBalance: Int = 0,
    val taskItems: List<DailyTaskItemVO> = emptyList(),
)
