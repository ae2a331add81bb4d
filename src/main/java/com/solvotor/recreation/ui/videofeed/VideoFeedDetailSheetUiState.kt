/*
 * Holds the detail sheet's visibility flag, its recommended works and their loading state, which
 * start hidden, empty and loading.
 */
package com.solvotor.recreation.ui.videofeed

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import app.carousel.BasUiState

data class VideoFeedDetailSheetUiState(
    val visible: Boolean = false,
    val recommendItems: List<RecommendMediaWorkRespVO> = emptyList(),
    val recommendViewState: BasUiState = BasUiState.Loading,
)
