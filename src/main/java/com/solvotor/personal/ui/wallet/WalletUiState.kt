/*
 * Immutable wallet screen state: incomes are display strings defaulting to "0.00", plus the record
 * list, refresh-layout state and the loading, error and page-status fields overridden from
 * UiState, whose page status starts as Loading.
 */
package com.solvotor.personal.ui.wallet

import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState
import app.carousel.BasUiState

data class WalletUiState(
    val totalIncome: String = "0.00",
    val withdrawableIncome: String = "0.00",
    val records: List<WalletRecordUi> = emptyList(),
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading,
) : UiState
