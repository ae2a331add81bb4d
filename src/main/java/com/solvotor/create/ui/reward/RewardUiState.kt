/*
 * Holds the immutable state of a reward screen: rankings for the selected rank type with the
 * current user's entry, gift statistics and configuration, story details, and a pending payment
 * with its result.
 */
package com.solvotor.create.ui.reward

import app.carousel.BasUiState
import com.solvotor.common.model.vo.RoomGiftConfigItemVO
import com.solvotor.common.model.vo.RoomGiftRankItemVO
import com.solvotor.common.model.vo.RoomGiftStatisticsItemVO
import mvi.UiState

/**
 * Defaults give empty lists, no pending payment and BasUiState.Loading.
 */
data class RewardUiState(
    val rankType: Int = 1,
    val rankList: List<RoomGiftRankItemVO> = emptyList(),
    val currentUserRank: RoomGiftRankItemVO? = null,
    val giftStatistics: List<RoomGiftStatisticsItemVO> = emptyList(),
    val giftConfigList: List<RoomGiftConfigItemVO> = emptyList(),
    val rewardRankingRulesUrl: String? = null,
    val storyCover: String = "",
    val storyName: String = "",
    val pendingPayment: PayOrder? = null,
    val paySuccess: Boolean = false,
    val paidAmount: Double = 0.0,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading,
) : UiState
