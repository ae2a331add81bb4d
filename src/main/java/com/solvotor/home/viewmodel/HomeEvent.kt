package com.solvotor.home.viewmodel

import com.solvotor.common.model.vo.UserRecommendVO
import mvi.UiEvent

/**
 * 首页事件。
 */
sealed class HomeEvent : UiEvent {
    /** 登录成功。 */
    data object OnLoginSuccess : HomeEvent()

    /** 加载首页数据。 */
    data object LoadHomeData : HomeEvent()

    /** 刷新首页数据。 */
    data object RefreshHomeData : HomeEvent()

    /** 加载更多首页数据。 */
    data object LoadMoreHomeData : HomeEvent()

    /** 收藏状态变化的目标项。 */
    data class CollectChange(val item: UserRecommendVO) : HomeEvent()
}
