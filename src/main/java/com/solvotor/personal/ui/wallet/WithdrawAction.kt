package com.solvotor.personal.ui.wallet

import mvi.UiEvent as UiAction

/**
 * 提现页面动作定义
 * 使用密封类确保类型安全
 */
sealed class WithdrawAction : UiAction {
    /**
     * 设置提现金额
     */
    data class SetWithdrawAmount(val amount: String) : WithdrawAction()

    /**
     * 支付宝账号变更
     */
    data class OnAccountChange(val value: String) : WithdrawAction()

    /**
     * 支付宝姓名变更
     */
    data class OnNameChange(val value: String) : WithdrawAction()

    /**
     * 提交提现申请
     */
    data object OnSubmitClick : WithdrawAction()
}
