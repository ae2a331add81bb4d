/*
 * One wallet record as display strings; its status defaults to blank text coloured t1.
 */
package com.solvotor.personal.ui.wallet

import androidx.compose.ui.graphics.Color
import app.theme.ColorPalette

data class WalletRecordUi(
    val title: String,
    val time: String,
    val amount: String,
    val statusText: String = "",
    val statusColor: Color = ColorPalette.t1()
)
