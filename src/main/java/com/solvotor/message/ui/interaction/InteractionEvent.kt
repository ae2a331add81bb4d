package com.solvotor.message.ui.interaction

import mvi.UiEvent

/**
 * @Description 互动界面用户事件
 */
sealed class InteractionEvent : UiEvent {

    /**
     * 筛选器切换
     */
    data class OnFilterSelected(val filter: InteractionFilter) : InteractionEvent()

    /**
     * 加载数据
     */
    data object LoadData : InteractionEvent()

    /**
     * 下拉刷新
     */
    data object OnRefresh : InteractionEvent()

    /**
     * 加载更多
     */
    data object OnLoadMore : InteractionEvent()

    /**
     * 点击消息
     */
    data class OnMessageClick(val id: String) : InteractionEvent()

    /**
     * 删除消息
     */
    data class OnDeleteMessage(val id: String) : InteractionEvent()

    /**
     * 点击头像
     */
    data class OnAvatarClick(val senderID: String) : InteractionEvent()

}
