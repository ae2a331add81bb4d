package com.solvotor.common.model.dto

/**
 * 钱包提现对象
 */
data class WalletWithdrawDto(
    val account: String,
    val amount: Double,
    val channel: Long,
    val name: String
)
