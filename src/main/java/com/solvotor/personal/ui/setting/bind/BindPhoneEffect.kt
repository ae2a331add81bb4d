/*
 * One-off UiEffect outputs of the bind-phone screen: an error text, a success notice, or going
 * back with a refresh.
 */
package com.solvotor.personal.ui.setting.bind

import mvi.UiEffect

sealed class BindPhoneEffect : UiEffect {
    data class ShowErrorMessage(val message: String) : BindPhoneEffect()
    data object ShowSuccessMessage : BindPhoneEffect()
    data object NavigateBackWithRefresh : BindPhoneEffect()
}
