/*
 * Immutable UiState that carries a version string alongside the loading flag, optional error
 * message and BasUiState it overrides.
 */
package com.solvotor.personal.ui.setting.about

import app.carousel.BasUiState
import mvi.UiState

/**
 * Every field has a default, so AboutUiState() gives a state that is not loading and has no error.
 */
data class AboutUiState(
    val version: String = "",
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState,
) : UiState
