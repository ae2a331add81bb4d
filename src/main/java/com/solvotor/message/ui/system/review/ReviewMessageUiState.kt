/*
 * Screen state: detail stays null until intent data loads, and submitAppeal does nothing while it
 * is null.
 */
package com.solvotor.message.ui.system.review

import mvi.UiState
import app.carousel.BasUiState

data class ReviewMessageUiState(
    val detail: ReviewMessageDetailUi? = null,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading,
) : UiState
