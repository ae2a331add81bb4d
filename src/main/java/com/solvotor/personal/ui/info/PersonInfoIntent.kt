/*
 * Intents for the info screen: one prefill, one load, click signals without data, and update
 * requests carrying each field's new value.
 */
package com.solvotor.personal.ui.info

import mvi.UiEvent

sealed class PersonInfoIntent : UiEvent {
    /**
     * Carries a PersonInfoPrefill to seed the screen.
     */
    data class InitFromPrefill(val infoPre: PersonInfoPrefill) : PersonInfoIntent()

    data object LoadDate : PersonInfoIntent()
    data object OnNicknameClick : PersonInfoIntent()

    data class UpdateNickname(val nickname: String) : PersonInfoIntent()

    data class UpdateAvatar(val avatarUrl: String) : PersonInfoIntent()

    data class UpdateGender(val gender: String) : PersonInfoIntent()
    data object OnGenderClick : PersonInfoIntent()

    data class UpdateBirthday(val birthday: String) : PersonInfoIntent()
    data object OnBirthdayClick : PersonInfoIntent()
}
