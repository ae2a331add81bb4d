/*
 * Lists every action the account-security screen can emit as a UiEvent; each is a payload-free
 * singleton, so a when over this sealed class can cover all cases.
 */
package com.solvotor.personal.ui.setting.accountsafe

import mvi.UiEvent

sealed class AccountSafeEvent : UiEvent {
    data object LoadData : AccountSafeEvent()

    data object OnPhoneNumberClick : AccountSafeEvent()

    data object OnWechatClick : AccountSafeEvent()

    data object OnQQClick : AccountSafeEvent()

    data object OnRealNameVerificationClick : AccountSafeEvent()

    data object OnOfficialCertificationClick : AccountSafeEvent()

    data object OnCertificationTipsClick : AccountSafeEvent()

    data object OnCertificationTipsDialogDismiss : AccountSafeEvent()

    /**
     * WeChat and QQ each have separate confirm and dismiss events, so each dialog's outcome is
     * reported on its own.
     */
    data object OnWechatConfirm : AccountSafeEvent()

    data object OnQqConfirm : AccountSafeEvent()

    data object OnWechatDialogDismiss : AccountSafeEvent()

    data object OnQqDialogDismiss : AccountSafeEvent()

    data object OnDeregisterAccountClick : AccountSafeEvent()
}
