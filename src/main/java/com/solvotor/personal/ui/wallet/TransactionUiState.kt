/*
 * Immutable state for the transaction list screen, holding the chosen tab, the shown records and
 * the refresh layout state alongside the shared loading fields.
 */
package com.solvotor.personal.ui.wallet

import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState as LoadableUiState
import app.carousel.BasUiState

data class TransactionUiState(
    val selectedTab: TransactionTab = TransactionTab.ALL,
    val records: List<WalletRecordUi> = emptyList(),
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading
    ) : LoadableUiState
