/*
 * Withdraw screen state that keeps amounts as strings and derives canWithdraw from them.
 */
package com.solvotor.personal.ui.wallet

import mvi.UiState as LoadableUiState
import app.carousel.BasUiState

data class WithdrawUiState(
    val balance: String = "0.00",
    val inputAmount: String = "",
    val minWithdrawAmount: Int = 10,
    val isAlipaySelected: Boolean = false,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState

) : LoadableUiState {
    /**
     * Blank or unparseable input counts as 0.0; "12.5" passes the default minimum of 10 only when
     * Alipay is selected.
     */
    val canWithdraw: Boolean
        get() = (inputAmount.toDoubleOrNull() ?: 0.0) >= minWithdrawAmount && isAlipaySelected
}
