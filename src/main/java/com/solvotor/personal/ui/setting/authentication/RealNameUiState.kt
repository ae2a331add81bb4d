/*
 * Immutable state for the real-name screen, with a default for every field, so RealNameUiState()
 * starts empty, unagreed, uncertified and not loading.
 */
package com.solvotor.personal.ui.setting.authentication

import app.carousel.BasUiState
import mvi.UiState

data class RealNameUiState(
    val realName: String = "",
    val idNumber: String = "",
    val agreed: Boolean = false,
    val metaInfo: String = "",
    val isCertified: Boolean = false,
    val name: String = "",
    val idCard: String = "",
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState
