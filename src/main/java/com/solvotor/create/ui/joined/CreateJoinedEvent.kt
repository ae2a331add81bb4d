/*
 * User intents for the joined list: an initial load, a refresh, and loading more.
 */
package com.solvotor.create.ui.joined

import mvi.UiEvent

sealed class CreateJoinedEvent : UiEvent {
    data object LoadData : CreateJoinedEvent()
    data object OnRefresh : CreateJoinedEvent()
    data object OnLoadMore : CreateJoinedEvent()
}
