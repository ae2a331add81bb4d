/*
 * Holds the draft list screen's state: the mapped story items, the refresh layout controller, and
 * the loading, error and page-level status flags.
 */
package com.solvotor.personal.ui.story

import app.carousel.BasUiState
import com.solvotor.personal.ui.StoryItem
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState

data class StoryDraftUiState(
    val items: List<StoryItem> = emptyList(),
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),

    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading
) : UiState
