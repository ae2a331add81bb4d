/*
 * Withdraw screen events: setting the withdrawable amount, editing the input, toggling the payout
 * method and pressing next.
 */
package com.solvotor.personal.ui.wallet

import mvi.UiEvent as UiAction

sealed class WithdrawAction2 : UiAction {
    data class SetWithdrawableAmount(val amount: String) : WithdrawAction2()
    data class OnAmountChange(val amount: String) : WithdrawAction2()
    data class OnMethodSelect(val isSelected: Boolean) : WithdrawAction2()
    data object OnNextClick : WithdrawAction2()
}
