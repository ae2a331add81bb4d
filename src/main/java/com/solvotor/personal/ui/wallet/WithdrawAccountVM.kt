/*
 * Keeps the withdraw form state and turns each WithdrawAction into either a one-field state copy
 * or a submit request. The three edit actions go through updateState with a reducer; OnSubmitClick
 * starts a coroutine that reads the current state, sends it to userRepository.withdrawWallet, then
 * clears isLoading. A Success result sends WalletEffect.NavigateBack, and a Failure result shows a
 * toast. SetWithdrawAmount needs to arrive before submit, otherwise the amount comes from the
 * initial state.
 */
package com.solvotor.personal.ui.wallet

import androidx.lifecycle.viewModelScope
import api.UserService
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.WalletWithdrawDto
import com.solvotor.common.utils.ToastUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * 提现账户信息录入页面的状态管理 ViewModel
 */
@HiltViewModel
class WithdrawAccountVM @Inject constructor(
    /** 用户仓库 */
    private val userRepository: UserService
) : BaseViewModel<WithdrawAccountUiState, WithdrawAction>() {

    override fun createInitialState() = WithdrawAccountUiState()

    // ---------------- 事件处理 ----------------

    override fun onEvent(event: WithdrawAction) = when (event) {
        is WithdrawAction.OnAccountChange -> updateState { reduceAmount(event, it) }
        is WithdrawAction.OnNameChange -> updateState { reduceAccount(event, it) }
        is WithdrawAction.SetWithdrawAmount -> updateState { reduceInitialAmount(event, it) }
        is WithdrawAction.OnSubmitClick -> submitWithdraw()
    }

    // ---------------- 状态更新 ----------------

    /** 保存用户录入的提现账户 */
    private fun reduceAmount(action: WithdrawAction.OnAccountChange, state: WithdrawAccountUiState) =
        state.copy(alipayAccount = action.value)

    /** 用户录入账户人姓名更新 */
    private fun reduceAccount(action: WithdrawAction.OnNameChange, state: WithdrawAccountUiState) =
        state.copy(realName = action.value)

    /** 初始化传入的提现金额 */
    private fun reduceInitialAmount(action: WithdrawAction.SetWithdrawAmount, state: WithdrawAccountUiState) =
        state.copy(withdrawAmount = action.amount)

    // ---------------- 核心动作 ----------------

    /**
     * 提交提现账户信息：成功后关闭页面，失败时提示错误信息
     */
    private fun submitWithdraw() {
        viewModelScope.launch {
            // Loading is set before the request, so the screen can reflect it while the call
            // suspends.
            updateState { it.copy(isLoading = true) }

            // A null or unparsable amount falls back to 0.0; for example "12.50" becomes 12.5 and
            // "abc" becomes 0.0.
            val finalAmount = uiState.value.withdrawAmount?.toDoubleOrNull() ?: 0.0
            // Account and name are read from uiState.value when the request is built, so they
            // reflect the latest edits at that moment.
            val res = userRepository.withdrawWallet(
                WalletWithdrawDto(
                    account = uiState.value.alipayAccount,
                    amount = finalAmount,
                    channel = 1L,
                    name = uiState.value.realName
                )
            )
            
            if (res is ResultWrapper.Success) {
                updateState { it.copy(isLoading = false) }
                // Loading is cleared before the effect is sent, so the state is settled before the
                // screen handles the exit.
                sendEffect(WalletEffect.NavigateBack)
            }
            if (res is ResultWrapper.Failure) {
                updateState { it.copy(isLoading = false) }
                // If the exception has no message, an empty string is shown.
                ToastUtils.show(res.exception.message ?: "", 3)
            }
        }
    }
}
