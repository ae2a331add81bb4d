/*
 * Lists each intent the search UI can send as a UiEvent; being sealed, every subtype is known
 * here, so a `when` over them can be exhaustive.
 */
package com.solvotor.recreation.ui.search

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import mvi.UiEvent

sealed class DetailEvent : UiEvent {
    /**
     * Only Search and ToggleWorkLike carry data: the query text and the work to toggle.
     */
    data class Search(val keyword: String) : DetailEvent()

    data object OnRefreshSearch : DetailEvent()

    data object ClearSearchHistory : DetailEvent()

    data object LoadQualityWorks : DetailEvent()

    data object OnRefreshQuality : DetailEvent()

    data class ToggleWorkLike(val item: RecommendMediaWorkRespVO) : DetailEvent()

    // 搜索加载
    data object OnLoadMoreSearch : DetailEvent()
}
