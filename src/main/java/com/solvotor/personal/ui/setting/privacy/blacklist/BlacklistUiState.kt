/*
 * Holds what the blacklist screen renders; the defaults give an empty, idle, error-free starting
 * state.
 */
package com.solvotor.personal.ui.setting.privacy.blacklist

import app.carousel.BasUiState
import mvi.UiState

/**
 * The isLoading, errorMessage and basUiState properties override members declared by UiState.
 */
data class BlacklistUiState(
    val blacklist: List<BlacklistItem> = emptyList(),
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState,
) : UiState
