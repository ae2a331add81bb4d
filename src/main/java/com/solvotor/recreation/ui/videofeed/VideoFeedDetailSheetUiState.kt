package com.solvotor.recreation.ui.videofeed

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import viewstate.ViewState

/**
 * Starts hidden and loading with no items, until a result arrives.
 */
data class VideoFeedDetailSheetUiState(
    val visible: Boolean = false,
    val recommendItems: List<RecommendMediaWorkRespVO> = emptyList(),
    val recommendViewState: ViewState = ViewState.Loading,
)
