/*
 * Events for a detail screen: Init carries a room id, while refresh and load-more carry nothing.
 */
package com.solvotor.personal.ui.center

import mvi.UiEvent

sealed class RewardDetailIntent : UiEvent {
    data class Init(val roomId: Long) : RewardDetailIntent() {
        fun getRoomIdValue(): Long = roomId
    }
    data object OnRefresh : RewardDetailIntent()
    data object OnLoadMore : RewardDetailIntent()
}
