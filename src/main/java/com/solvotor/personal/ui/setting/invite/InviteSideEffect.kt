/*
 * Effects the invite screen emits as UiEffects; the one case shows a toast with its message.
 */
package com.solvotor.personal.ui.setting.invite

import mvi.UiEffect

sealed class InviteSideEffect : UiEffect {

    data class ShowToast(val message: String) : InviteSideEffect()
}
