/*
 * Immutable display data for a cashier sheet; the pay button stays hidden unless showPayButton is
 * true.
 */
package com.solvotor.ui.widget

data class CashierSheetUiModel(
    val title: String,
    val itemName: String,
    val itemDesc: String,
    val amountText: String,
    val payButtonText: String = "立即支付",
    val showPayButton: Boolean = false,
    val defaultChannel: CashierChannel? = null,
)
