package com.solvotor.personal.ui.wallet

import mvi.UiState
import app.carousel.BasUiState

/**
 * 提现账号输入页面 UI 状态
 * 使用不可变数据类管理页面状态
 */
data class WithdrawAccountUiState(
    val alipayAccount: String = "",
    val realName: String = "",
    val withdrawAmount: String = "0.00",
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState {

    /**
     * 是否已填写支付宝账号和姓名
     */
    val hasRequiredInfo: Boolean
        get() = alipayAccount.isNotBlank() && realName.isNotBlank()
}
