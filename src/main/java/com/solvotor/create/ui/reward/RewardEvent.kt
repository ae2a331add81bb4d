/*
 * Lists every event type in a closed UiEvent hierarchy; data objects carry no arguments.
 */
package com.solvotor.create.ui.reward

import mvi.UiEvent

sealed class RewardEvent : UiEvent {
    /**
     * Only roomId is required.
     */
    data class Init(
        val roomId: Long,
        val storyCover: String = "",
        val storyName: String = ""
    ) : RewardEvent()
    data object LoadGiftConfigList : RewardEvent()
    data class SwitchRankType(val rankType: Int) : RewardEvent()
    data object LoadGiftStatistics : RewardEvent()
    /**
     * giftNum defaults to 1 and giftPrice to 0.0.
     */
    data class SubmitRewardOrder(
        val giftId: Long,
        val payType: String,
        val giftNum: Int = 1,
        val giftPrice: Double = 0.0
    ) : RewardEvent()
}
