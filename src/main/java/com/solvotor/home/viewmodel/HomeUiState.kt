package com.solvotor.home.viewmodel

import app.carousel.BasUiState
import com.solvotor.common.model.vo.UserRecommendVO
import mvi.UiState

/**
 * 首页 UI 状态
 */
data class HomeUiState(
    val recommendList: List<UserRecommendVO> = emptyList(),
    val hasMoreData: Boolean = true,
    val currentUserId: Long = -1,
    val isRefreshing: Boolean = false,
    val isCollectSubmitting: Boolean = false,
    val showVotePlaza: Boolean = true,
    val votePlazaTopCovers: List<String> = emptyList(),
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading
) : UiState
