package com.solvotor.personal.ui.fans

import mvi.UiEvent

/**
 * 粉丝/关注列表事件
 */
sealed class FansEvent : UiEvent {
    /** 加载数据 */
    data object LoadData : FansEvent()

    /** 关注 Tab 下拉刷新 */
    data object OnFollowRefresh : FansEvent()

    /** 关注 Tab 加载更多 */
    data object OnFollowLoadMore : FansEvent()

    /** 粉丝 Tab 下拉刷新 */
    data object OnFansRefresh : FansEvent()

    /** 粉丝 Tab 加载更多 */
    data object OnFansLoadMore : FansEvent()

    /**
     * 关注按钮点击
     * @param userId 用户ID
     * @param currentRelation 当前关系
     */
    data class OnFollowClick(val userId: String, val currentRelation: FollowRelation) : FansEvent()
}
