package com.solvotor.ui.widget

import androidx.compose.ui.graphics.Color
import app.theme.ColorPalette

/** One entry of IOSActionSheet; the last entry of the list is its cancel item. */
data class ActionItem(
    val text: String,
    val onClick: () -> Unit,
    val textColor: Color = ColorPalette.Color333333
)
