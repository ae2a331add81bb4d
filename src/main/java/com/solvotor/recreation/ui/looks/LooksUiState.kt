/*
 * Holds the screen state for the looks list: the selected gender, the albums, and the list and
 * refresh states, plus UiState's loading, error and base fields. Every field has a default, so
 * LooksUiState() is a complete starting state.
 */
package com.solvotor.recreation.ui.looks

import app.carousel.BasUiState
import com.solvotor.ui.widget.ListState
import media.MediaAlbum
import mvi.UiState

data class LooksUiState(
    val selectedGender: LooksGender = LooksGender.Female,
    val items: List<MediaAlbum> = emptyList(),
    val listViewState: BasUiState = BasUiState.Loading,
    val requestState: ListState = ListState.RefreshState.RefreshIdle,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState
