/*
 * Lists the actions the recommend screen sends to its view model: loading, paging and toggling.
 */
package com.solvotor.create.ui.recommend

import mvi.UiEvent

sealed class RecommendEvent : UiEvent {
    data object LoadData : RecommendEvent()
    data object OnRefresh : RecommendEvent()
    data object OnLoadMore : RecommendEvent()
    /** 投票广场入口显隐切换 */
    data object ToggleVotePlaza : RecommendEvent()
}
