/*
 * Closed set of UiEvent inputs for the bind-phone screen; a when over BindPhoneAction can cover
 * every case without an else branch.
 */
package com.solvotor.personal.ui.setting.bind

import mvi.UiEvent

sealed class BindPhoneAction : UiEvent {
    data object LoadData : BindPhoneAction()
    data class OnBindPhoneNumberChanged(val phoneNumber: String) : BindPhoneAction()
    data class OnVerificationCodeChanged(val code: String) : BindPhoneAction()
    data class OnNewPhoneNumberChanged(val phoneNumber: String) : BindPhoneAction()
    data object OnGetVerificationCode : BindPhoneAction()
    data object OnNextStep : BindPhoneAction()
    data object OnConfirm : BindPhoneAction()
}
