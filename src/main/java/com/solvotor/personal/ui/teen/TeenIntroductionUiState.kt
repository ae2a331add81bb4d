/*
 * Intro screen state, holding teen mode as an Int defaulting to 0.
 */
package com.solvotor.personal.ui.teen

data class TeenIntroductionUiState(
    val teenModeEnabled: Int = 0,
)
