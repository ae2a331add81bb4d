/*
 * Reward detail screen state: preformatted amount and count strings beside date-grouped reward
 * rows.
 */
package com.solvotor.personal.ui.center

data class RewardDetailUiState(
    val workTitle: String = "",
    val totalAmount: String = "0",
    val rewardersCount: String = "0",
    val accumulatedEarnings: String = "0",
    val groups: List<RewardDateGroupUi> = emptyList(),
)
