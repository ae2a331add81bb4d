/*
 * Screen state pairing the profile fields with the loading, error and BasUiState values that the
 * UiState contract requires.
 */
package com.solvotor.personal.ui.info

import app.carousel.BasUiState
import mvi.UiState

data class PersonInfoUiState(
    val infoDate: PersonInfoDate = PersonInfoDate(),
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState,
) : UiState
