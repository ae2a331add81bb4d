/*
 * Immutable screen state whose defaults are not loading, no error, and the default base UI state.
 */
package com.solvotor.personal.ui.setting.privacy

import app.carousel.BasUiState
import mvi.UiState

data class PrivacySettingsUiState(
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState {
    /**
     * Returns null when no error is set.
     */
    fun errorText(): String? = errorMessage
    fun basUi(): BasUiState = basUiState
}
