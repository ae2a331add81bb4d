/*
 * Holds the recreation screen's immutable state, with separate load and carousel states for the
 * featured works.
 */
package com.solvotor.recreation.ui

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.ui.widget.ListState
import mvi.UiState
import app.carousel.BasUiState

data class RecreationUiState(
    val bannerImageUrls: List<String> = emptyList(),

    val featuredWorks: List<RecommendMediaWorkRespVO> = emptyList(),
    val featuredWorksLoadState: ListState = ListState.RefreshState.RefreshIdle,
    val featuredWorksBasUiState: BasUiState = BasUiState.Loading,

    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState
