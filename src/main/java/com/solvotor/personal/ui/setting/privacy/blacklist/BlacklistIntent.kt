/*
 * Defines the actions the blacklist screen sends: loading the list or removing one entry.
 */
package com.solvotor.personal.ui.setting.privacy.blacklist

import mvi.UiEvent

sealed class BlacklistIntent : UiEvent {
    data object LoadData : BlacklistIntent()
    /**
     * The tapped entry to remove.
     */
    data class OnRemoveClick(val item: BlacklistItem) : BlacklistIntent()
}
