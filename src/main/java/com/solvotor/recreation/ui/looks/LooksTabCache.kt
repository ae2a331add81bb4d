/*
 * Per-tab snapshot LooksViewModel keeps for each gender: items, last fetched page, server total,
 * and the list's view and request states.
 */
package com.solvotor.recreation.ui.looks

import app.carousel.BasUiState
import com.solvotor.ui.widget.ListState
import media.MediaAlbum

data class LooksTabCache(
    val items: List<MediaAlbum> = emptyList(),
    val pageNo: Int = 1,
    val totalCount: Long = 0L,
    val listViewState: BasUiState = BasUiState.Loading,
    val requestState: ListState = ListState.RefreshState.RefreshIdle
)
