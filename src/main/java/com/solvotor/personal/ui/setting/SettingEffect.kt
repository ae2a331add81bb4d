/*
 * One-shot outcomes of the settings page that a collector acts on once: a screen to open, the
 * logout confirmation to show, or a clear-cache success to report. Being sealed, any exhaustive
 * when over them must list all twelve.
 */
package com.solvotor.personal.ui.setting

import mvi.UiEffect

/**
 * 设置页副作用
 */
sealed class SettingEffect : UiEffect {
    data object NavigateToFeedback : SettingEffect()
    data object NavigateToAccountSecurity : SettingEffect()
    data object NavigateToPrivacySettings : SettingEffect()
    data object NavigateToInviteFriendsSettings : SettingEffect()
    data object NavigateToPersonalInfoCollection : SettingEffect()
    data object NavigateToThirdPartySharing : SettingEffect()
    data object NavigateToUserAgreement : SettingEffect()
    data object NavigateToUserPolicy : SettingEffect()
    data object NavigateToAbout : SettingEffect()
    data object NavigateToLogin : SettingEffect()
    data object ShowLogoutDialog : SettingEffect()
    data object ShowClearCacheSuccess : SettingEffect()
}
