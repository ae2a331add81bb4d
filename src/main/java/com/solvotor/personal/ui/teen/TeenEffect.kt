/*
 * One-off teen-mode events: show a message, or report the toggled mode value.
 */
package com.solvotor.personal.ui.teen

sealed interface TeenEffect {
    data class ShowMessage(val message: String) : TeenEffect
    data class TeenModeToggleCompleted(val teenModeEnabled: Int) : TeenEffect
}
