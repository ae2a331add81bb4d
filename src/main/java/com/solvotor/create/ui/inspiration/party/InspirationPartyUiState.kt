/*
 * Immutable state for the story list screen: the loaded items, the full-screen view state, and the
 * status of the current paging request.
 */
package com.solvotor.create.ui.inspiration.party

import app.carousel.BasUiState
import com.solvotor.ui.widget.ListState
import mvi.UiState

data class InspirationPartyUiState(
    val items: List<InspirationPartyItemUiModel> = emptyList(),
    val listViewState: BasUiState = BasUiState.Loading,
    val requestState: ListState = ListState.RefreshState.RefreshIdle,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState
