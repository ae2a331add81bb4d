/*
 * User intents the privacy settings screen can send: load its data, or open the blacklist.
 */
package com.solvotor.personal.ui.setting.privacy

import mvi.UiEvent

sealed class PrivacySettingsAction : UiEvent {
    data object LoadData : PrivacySettingsAction()
    data object OnBlacklistClick : PrivacySettingsAction()
}
