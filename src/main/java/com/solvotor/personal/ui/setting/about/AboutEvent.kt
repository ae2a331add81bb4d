/*
 * The about page's three link taps, which the view model receives through its onEvent.
 */
package com.solvotor.personal.ui.setting.about

import mvi.UiEvent

/**
 * 关于界面事件
 */
sealed class AboutEvent : UiEvent {
    data object OnServiceAgreementClick : AboutEvent()
    data object OnCommunityCovenantClick : AboutEvent()
    data object OnAppPermissionsClick : AboutEvent()
}
