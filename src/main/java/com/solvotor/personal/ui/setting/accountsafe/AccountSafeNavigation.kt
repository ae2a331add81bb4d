/*
 * Names the places the account-security screen can send the user to, as one-off UiEffects; only
 * the certification target carries data.
 */
package com.solvotor.personal.ui.setting.accountsafe

import mvi.UiEffect

sealed class AccountSafeNavigation : UiEffect {
    data object NavigateToPhoneNumberBinding : AccountSafeNavigation()

    data object NavigateToLogOff : AccountSafeNavigation()

    data object NavigateToRealNameVerification : AccountSafeNavigation()

    /**
     * knownAuditStatus defaults to null when no audit status is passed along.
     */
    data class NavigateToCertification(
        val knownAuditStatus: Int? = null,
    ) : AccountSafeNavigation()

    data object NavigateToImageWorks : AccountSafeNavigation()
}
