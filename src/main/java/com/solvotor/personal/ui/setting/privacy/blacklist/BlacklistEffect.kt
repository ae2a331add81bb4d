/*
 * Defines one-off blacklist screen effects; the single effect carries a toast message.
 */
package com.solvotor.personal.ui.setting.privacy.blacklist

import mvi.UiEffect

sealed class BlacklistEffect : UiEffect {
    data class ShowToast(val message: String) : BlacklistEffect()
}
