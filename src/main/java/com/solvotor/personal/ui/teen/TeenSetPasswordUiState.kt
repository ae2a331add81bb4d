/*
 * Password screen state: a TeenPasswordMode defaulting to SET, and inputResetKey starting at 0.
 */
package com.solvotor.personal.ui.teen

data class TeenSetPasswordUiState(
    val mode: TeenPasswordMode = TeenPasswordMode.SET,
    val inputResetKey: Int = 0,
)
