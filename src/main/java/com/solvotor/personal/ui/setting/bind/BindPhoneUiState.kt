/*
 * Immutable UiState for the bind-phone screen: phone fields, current BindPhoneStep, entered code,
 * three countdowns, and the shared loading, error and BasUiState members.
 */
package com.solvotor.personal.ui.setting.bind

import app.carousel.BasUiState
import mvi.UiState

/**
 * Every field has a default, so BindPhoneUiState() is the starting state: not bound, step Bind,
 * all countdowns zero.
 */
data class BindPhoneUiState(
    val isPhoneBound: Boolean = false,
    val phoneNumber: String = "",
    val rawPhoneNumber: String = "",
    val bindPhoneNumber: String = "",
    val step: BindPhoneStep = BindPhoneStep.Bind,
    val verificationCode: String = "",
    val newPhoneNumber: String = "",
    val bindCountdown: Int = 0,
    val verifyOldCountdown: Int = 0,
    val newPhoneCountdown: Int = 0,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState
