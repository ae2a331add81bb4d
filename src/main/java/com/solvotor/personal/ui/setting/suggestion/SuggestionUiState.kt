/*
 * Holds the suggestion form as one immutable value, with all fields defaulting to an empty, idle
 * state without error.
 */
package com.solvotor.personal.ui.setting.suggestion

import app.carousel.BasUiState
import mvi.UiState

data class SuggestionUiState(
    val problemDescription: String = "",
    val selectedFeedbackItem: String = "",
    val selectedImages: List<String> = emptyList(),
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState,
) : UiState
