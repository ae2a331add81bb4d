/*
 * One-off effect signalling that the profile info was updated.
 */
package com.solvotor.personal.ui.info

import mvi.UiEffect

sealed class PersonInfoEvent : UiEffect {
    data object InfoUpdated : PersonInfoEvent()
}
