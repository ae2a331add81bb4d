/*
 * Holds one immutable snapshot of search history, quality works and search results, each list
 * paired with its own ListState and BasUiState. Any change means building a new instance, for
 * example with copy.
 */
package com.solvotor.recreation.ui.search

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.ui.widget.ListState
import mvi.UiState
import app.carousel.BasUiState

/**
 * Quality works start at BasUiState.Loading while search results start at DefaultBasUiState; both
 * request states start at RefreshIdle. The last three fields implement UiState.
 */
data class WorkSearchUiState(
    // 搜索相关状态
    val recentSearches: List<String> = emptyList(),
    // 优质作品相关状态
    val qualityWorks: List<RecommendMediaWorkRespVO> = emptyList(),
    val qualityRequestState: ListState = ListState.RefreshState.RefreshIdle,
    val qualityBasUiState: BasUiState = BasUiState.Loading,
    // 搜索结果相关状态
    val searchWorks: List<RecommendMediaWorkRespVO> = emptyList(),
    val searchRequestState: ListState = ListState.RefreshState.RefreshIdle,
    val searchBasUiState: BasUiState = BasUiState.DefaultBasUiState,
    // 其他
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState
