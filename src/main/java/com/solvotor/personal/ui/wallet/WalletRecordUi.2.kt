/*
 * One wallet record ready for display; every field is preformatted text except statusColor, which
 * defaults to Color.Unspecified.
 */
package com.solvotor.personal.ui.wallet

import androidx.compose.ui.graphics.Color

data class WalletRecordUi(
    val title: String,
    val time: String,
    val amount: String,
    val statusText: String = "",
    val statusColor: Color = Color.Unspecified
)
