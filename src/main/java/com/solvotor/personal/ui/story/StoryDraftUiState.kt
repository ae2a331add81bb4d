package com.solvotor.personal.ui.story

import app.carousel.BasUiState
import com.solvotor.personal.ui.MediaWork
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState

data class StoryDraftUiState(
    val items: List<MediaWork> = emptyList(),
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),

    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading
) : UiState
