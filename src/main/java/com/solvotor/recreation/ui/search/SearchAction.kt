package com.solvotor.recreation.ui.search

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import mvi.UiEvent

/**
 * Sealed, so a when over events is exhaustive and every new event must be handled there.
 */
sealed class SearchAction : UiEvent {
    data class Search(val keyword: String) : SearchAction()

    data object OnRefreshSearch : SearchAction()

    data object ClearSearchHistory : SearchAction()

    data object LoadQualityWorks : SearchAction()

    data object OnRefreshQuality : SearchAction()

    data class ToggleWorkLike(val item: RecommendMediaWorkRespVO) : SearchAction()

    // 搜索加载
    data object OnLoadMoreSearch : SearchAction()
}
