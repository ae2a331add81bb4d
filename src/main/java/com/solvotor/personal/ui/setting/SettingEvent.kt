/*
 * User actions on the settings page, plus the cache-size load, sent to its view model. Logout
 * takes two events, a click then a confirm; the recommendation switch has its own confirm and
 * dismiss events, alongside the showCloseRecommendDialog flag in SettingUiState.
 */
package com.solvotor.personal.ui.setting

import mvi.UiEvent

/**
 * 设置页事件
 */
sealed class SettingEvent : UiEvent {
    data object LoadCacheSize : SettingEvent()
    data object OnFeedbackClick : SettingEvent()
    data object OnAccountSecurityClick : SettingEvent()
    data object OnPrivacySettingsClick : SettingEvent()
    data object OnInviteFriendsSettingsClick : SettingEvent()
    data object OnPersonalInfoCollectionClick : SettingEvent()
    data object OnThirdPartySharingClick : SettingEvent()
    data object OnUserAgreementClick : SettingEvent()
    data object OnUserPolicyClick : SettingEvent()
    data object OnAboutClick : SettingEvent()
    data object OnClearCacheClick : SettingEvent()
    data object OnLogoutClick : SettingEvent()
    data object OnLogoutConfirm : SettingEvent()
    data object OnPersonalizedRecommendSwitchClick : SettingEvent()
    data object OnPersonalizedRecommendDisableConfirm : SettingEvent()
    data object OnDismissCloseRecommendDialog : SettingEvent()
}
