/*
 * Holds what the transaction screen draws from: the selected tab, the listed records, the refresh
 * layout state and a base UI state.
 */
package com.solvotor.personal.ui.wallet

import app.carousel.BasUiState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState

data class TransactionUiState(
    val selectedTab: TransactionTab,
    val records: List<WalletRecordUi>,
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    val stabilityFlag: Boolean = false,
    val errorMessage: String? = null,
    val baseUiState: BasUiState
)
