package com.solvotor.personal.ui.fans

import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState
import app.carousel.BasUiState

/**
 * 粉丝/关注列表的页面状态
 *
 * 包含两个Tab（关注/粉丝）的统计数字、列表数据、刷新状态等页面数据。
 */
data class FansListUiState(
    val followCount: Int = 0,
    val fansCount: Int = 0,
    val followList: List<FansUserItemUi> = emptyList(),
    val fansList: List<FansUserItemUi> = emptyList(),
    val followViewState: BasUiState = BasUiState.Loading,
    val fansViewState: BasUiState = BasUiState.Loading,
    val followRefreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    val fansRefreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading,
) : UiState
