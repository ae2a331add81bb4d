/*
 * UiState for the detail screen: an optional DetailDisplay, null by default, with loading, error
 * and BasUiState fields.
 */
package com.solvotor.home.viewmodel

import app.carousel.BasUiState
import mvi.UiState

data class DetailUiState(
    val detail: DetailDisplay? = null,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading
) : UiState
