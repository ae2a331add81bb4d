/*
 * Actions the wallet screen sends: initial load, pull-to-refresh and loading more records.
 */
package com.solvotor.personal.ui.wallet

import mvi.UiEvent as UiAction

sealed class WalletEvent : UiAction {
    data object LoadData : WalletEvent()
    data object OnRefresh : WalletEvent()
    data object OnLoadMore : WalletEvent()
}
