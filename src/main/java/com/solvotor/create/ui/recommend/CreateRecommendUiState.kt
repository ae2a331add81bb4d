package com.solvotor.create.ui.recommend

import app.carousel.BasUiState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState

/**
 * 共创推荐页状态。
 */
data class CreateRecommendUiState(
    val banners: List<RecommendBannerItem> = emptyList(),
    val cards: List<RecommendRoomCardItem> = emptyList(),
    val showVotePlaza: Boolean = true,
    val votePlazaTopCovers: List<String> = emptyList(),
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading
) : UiState
