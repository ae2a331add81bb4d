/*
 * Events handled by InspirationPartyViewModel: the initial load, a refresh, and loading the next
 * page.
 */
package com.solvotor.create.ui.inspiration.party

import mvi.UiEvent

sealed class InspirationPartyEvent : UiEvent {
    data object LoadInitial : InspirationPartyEvent()
    data object OnRefresh : InspirationPartyEvent()
    data object OnLoadMore : InspirationPartyEvent()
}
