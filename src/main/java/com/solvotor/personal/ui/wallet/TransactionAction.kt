/*
 * Events a transaction list screen sends: initial load, tab switch, next-page loading and
 * pull-to-refresh.
 */
package com.solvotor.personal.ui.wallet

import mvi.UiEvent as UiAction

sealed class TransactionAction : UiAction {
    data object LoadData : TransactionAction()
    data class SelectTab(val tab: TransactionTab) : TransactionAction()
    data object OnLoadMore : TransactionAction()
    data object OnRefresh : TransactionAction()
}
