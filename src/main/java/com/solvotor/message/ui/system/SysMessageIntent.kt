/*
 * Defines the events the system-message list sends to its view model: the initial load, taps on a
 * message or its review action, pull-to-refresh and load-more.
 */
package com.solvotor.message.ui.system

import mvi.UiEvent

sealed class SysMessageIntent : UiEvent {
    /**
     * 初始化加载数据
     */
    data object LoadData : SysMessageIntent()

    /**
     * 点击消息 item
     */
    data class OnMessageClick(val id: String) : SysMessageIntent()

    /**
     * 点击审核
     */
    data class OnReviewClick(val item: SysMessageItemUi) : SysMessageIntent()

    /**
     * 下拉刷新
     */
    data object OnRefresh : SysMessageIntent()

    /**
     * 上拉加载更多
     */
    data object OnLoadMore : SysMessageIntent()
}
