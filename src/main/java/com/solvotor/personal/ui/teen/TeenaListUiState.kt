/*
 * Teenager list screen state: the loaded items, the paging request state, and the page-level
 * status.
 */
package com.solvotor.personal.ui.teen

import com.solvotor.common.model.vo.TeenagerListItem
import com.solvotor.ui.widget.ListState as LoadState
import app.carousel.BasUiState

/**
 * The defaults describe a fresh screen with no items, paging idle and the page loading.
 */
data class TeenaListUiState(
    val items: List<TeenagerListItem> = emptyList(),
    val requestState: LoadState = LoadState.LoadMoreState.LoadMoreIdle,
    val basUiState: BasUiState = BasUiState.Loading,
)
