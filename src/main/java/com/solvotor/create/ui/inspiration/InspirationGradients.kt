/*
 * Defines the shared gradient brushes once, at object initialization, so callers reuse them;
 * inspirationTabCard fills cards with verticalBrush and draws their borders with linearBrush.
 */
package com.solvotor.create.ui.inspiration

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * 灵感工坊渐变定义
 *
 * 统一管理页面使用的渐变颜色和画刷
 */
object InspirationGradients {

    /**
     * All three colors share one RGB value and only the alpha rises, so the fill fades in from the
     * top.
     */
    private val verticalColors = listOf(
        Color(0x002B3246),
        Color(0x992B3246),
        Color(0xFF2B3246)
    )

    private val linearColors = listOf(
        Color(0x00A650EF),
        Color(0x478C86F4),
        Color(0xFF73D8F5)
    )

    /**
     * 垂直渐变画刷
     */
    val verticalBrush: Brush = Brush.verticalGradient(verticalColors)

    /**
     * 线性渐变画刷
     */
    val linearBrush: Brush = Brush.linearGradient(
        colors = linearColors,
        start = Offset(0f, 0f),
        end = Offset(1000f, 320f)
    )
}
