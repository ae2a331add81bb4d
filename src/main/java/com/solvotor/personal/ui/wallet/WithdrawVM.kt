/*
 * Turns WithdrawAction2 events into new WithdrawUiState values by copying the current state inside
 * BaseViewModel's updateState, starting from a default WithdrawUiState. onEvent picks a reducer by
 * event type, and each reducer casts the event back to that type, so a reducer must only be called
 * from its matching branch. OnNextClick changes no state.
 */
package com.solvotor.personal.ui.wallet

import com.solvotor.common.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * 提现页面 ViewModel
 * 使用 MVI 模式管理状态
 *
 * @HiltViewModel 注解用于启用 Hilt 的依赖注入
 */
@HiltViewModel
class WithdrawVM @Inject constructor() :
    BaseViewModel<WithdrawUiState, WithdrawAction2>() {



    /**
     * 创建初始状态
     */
    override fun createInitialState(): WithdrawUiState = WithdrawUiState()

    /**
     * 处理 UI 事件
     *
     * 根据不同的事件类型更新状态
     * 使用 when 语句进行模式匹配
     */
    override fun onEvent(event: WithdrawAction2) {
        when (event) {
            is WithdrawAction2.OnAmountChange -> {
                // Input with more than one dot is ignored: "1.2.3" counts two dots and leaves
                // inputAmount unchanged, while "12.50" counts one dot and is stored.
                val dotCount = event.amount.count { it == '.' }
                if (dotCount <= 1) {
                    updateState { reduceAccountChange(event, it) }
                }
            }
            is WithdrawAction2.OnMethodSelect -> updateState { reduceNameChange(event, it) }
            is WithdrawAction2.OnNextClick -> {}
            is WithdrawAction2.SetWithdrawableAmount -> updateState { reduceAmountChange(event, it) }

        }
    }

    private fun reduceAccountChange(
        action: WithdrawAction2,
        currentState: WithdrawUiState
    ): WithdrawUiState {
        // This cast throws ClassCastException for any other action, so it depends on the
        // OnAmountChange branch in onEvent being the only caller.
        val accountAction = action as WithdrawAction2.OnAmountChange
        return currentState.copy(inputAmount = accountAction.amount)
    }

    private fun reduceNameChange(
        action: WithdrawAction2,
        currentState: WithdrawUiState
    ): WithdrawUiState {
        val nameAction = action as WithdrawAction2.OnMethodSelect
        return currentState.copy(isAlipaySelected = nameAction.isSelected)
    }

    private fun reduceAmountChange(
        action: WithdrawAction2,
        currentState: WithdrawUiState
    ): WithdrawUiState {
        val amountAction = action as WithdrawAction2.SetWithdrawableAmount
        return currentState.copy(balance = amountAction.amount)
    }
}
