/*
 * Declares the one-shot events the login view model sends to its screen.
 */
package com.solvotor.login

sealed class LoginEvent {
    data class NavigateToVerification(val phoneNumber: String) : LoginEvent()
}
