/*
 * Single one-shot effect that asks the host to navigate to the blacklist screen.
 */
package com.solvotor.personal.ui.setting.privacy

import mvi.UiEffect

sealed class PrivacySettingsEffect : UiEffect {
    data object NavigateToBlacklist : PrivacySettingsEffect()
}
