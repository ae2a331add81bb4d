/*
 * Draws a card decoration around the modified content. It first paints a dark rounded backdrop,
 * then the content, then four bands that fade inward from the edges, and finally a thin rounded
 * outline with a diagonal gradient. The composable turns the fixed dp sizes into pixels once,
 * using the current density. The draw lambda passes those pixel sizes to the private routine,
 * which repeats the whole sequence on every draw pass. The order of the draw calls decides what
 * appears in front of what.
 */
package com.solvotor.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 卡片背景、四边内侧高光带与渐变描边
 */
@Composable
fun Modifier.qkHeroCardBorder(
    cornerRadius: Dp,
    gradientStartColor: Color = Color(0x00A650EF),
    gradientMidColor: Color = Color(0x478C86F4),
    gradientEndColor: Color = Color(0xFF73D8F5),
    stop0: Float = 0.4f,
    stop1: Float = 0.7241072f,
    stop2: Float = 1.0f,
): Modifier {
    val density = LocalDensity.current
    // Both sizes are fixed in pixels when the modifier is composed. For example, at density 2 the
    // border is 2.4px wide and each band is 28px deep.
    val borderWidthPx = with(density) { 1.2.dp.toPx() }
    val bandSizePx = with(density) { 14.dp.toPx() }
    // The backdrop colour is fixed here and cannot be changed by callers, unlike the outline
    // gradient colours.
    val borderColor = Color(0xFA2A2F3B)
    return drawWithContent {
        drawHeroCardBorderContent(
            cornerRadius = cornerRadius,
            borderColor = borderColor,
            bandSizePx = bandSizePx,
            borderWidthPx = borderWidthPx,
            gradientStartColor = gradientStartColor,
            gradientMidColor = gradientMidColor,
            gradientEndColor = gradientEndColor,
            stop0 = stop0,
            stop1 = stop1,
            stop2 = stop2,
        )
    }
}

private fun ContentDrawScope.drawHeroCardBorderContent(
    cornerRadius: Dp,
    borderColor: Color,
    bandSizePx: Float,
    borderWidthPx: Float,
    gradientStartColor: Color,
    gradientMidColor: Color,
    gradientEndColor: Color,
    stop0: Float,
    stop1: Float,
    stop2: Float,
) {
    val cornerRadiusPx = cornerRadius.toPx()

    // The backdrop is drawn before drawContent, so it stays behind the content. The highlights and
    // outline are drawn afterwards, on top.
    drawRoundRect(color = borderColor, cornerRadius = CornerRadius(cornerRadiusPx))
    drawContent()

    // The top and left bands use these stronger alphas. The bottom and right bands use the weaker
    // darkLayer set, so the card looks lit from the top left.
    val lightLayer = listOf(
        Color.White.copy(alpha = 0.20f),
        Color.White.copy(alpha = 0.078f),
        Color.Transparent,
    )
    val darkLayer = listOf(
        Color.White.copy(alpha = 0.15f),
        Color.White.copy(alpha = 0.058f),
        Color.Transparent,
    )
    val wBand = size.width
    val hBand = size.height
    // These are the inner edges of the bottom and right bands. For example, on a card 300px high
    // with a 28px band, the bottom band starts at y = 272.
    val bandTop = hBand - bandSizePx
    val bandRight = wBand - bandSizePx

    // 上、下、左、右四条由边缘向内渐隐的高光带
    drawRect(
        brush = Brush.verticalGradient(
            0f to lightLayer[0],
            0.40f to lightLayer[1],
            1f to lightLayer[2],
            startY = 0f,
            endY = bandSizePx,
        ),
        topLeft = Offset.Zero,
        size = Size(wBand, bandSizePx),
    )
    // The gradient runs from hBand up to bandTop, so the strongest alpha sits on the bottom edge
    // and fades upward. The left and right bands mirror this horizontally.
    drawRect(
        brush = Brush.verticalGradient(
            0f to darkLayer[0],
            0.40f to darkLayer[1],
            1f to darkLayer[2],
            startY = hBand,
            endY = bandTop,
        ),
        topLeft = Offset(0f, bandTop),
        size = Size(wBand, bandSizePx),
    )
    drawRect(
        brush = Brush.horizontalGradient(
            0f to lightLayer[0],
            0.40f to lightLayer[1],
            1f to lightLayer[2],
            startX = 0f,
            endX = bandSizePx,
        ),
        topLeft = Offset.Zero,
        size = Size(bandSizePx, hBand),
    )
    drawRect(
        brush = Brush.horizontalGradient(
            0f to darkLayer[0],
            0.40f to darkLayer[1],
            1f to darkLayer[2],
            startX = wBand,
            endX = bandRight,
        ),
        topLeft = Offset(bandRight, 0f),
        size = Size(bandSizePx, hBand),
    )

    // 描边沿线宽一半内缩，渐变从左下指向右上
    val inset = borderWidthPx / 2f
    // A stroke is centred on its path, so insetting by half the width keeps the whole line inside
    // the bounds. Shrinking the radius by the same amount keeps the curve parallel to the backdrop
    // corner. For example, a 16px corner with a 1.2px inset gives 14.8px, and any result below
    // zero is clamped to 0.
    val strokeRadius = (cornerRadiusPx - inset).coerceAtLeast(0f)
    val wRoute = size.width
    val hRoute = size.height
    // Along the bottom-left to top-right diagonal, everything before stop0 uses the start colour.
    // With the defaults, that is the first 40% of the line, in a fully transparent colour.
    drawRoundRect(
        brush = Brush.linearGradient(
            stop0 to gradientStartColor,
            stop1 to gradientMidColor,
            stop2 to gradientEndColor,
            start = Offset(inset, hRoute - inset),
            end = Offset(wRoute - inset, inset),
        ),
        topLeft = Offset(inset, inset),
        size = Size(wRoute - borderWidthPx, hRoute - borderWidthPx),
        cornerRadius = CornerRadius(strokeRadius),
        style = Stroke(width = borderWidthPx),
    )
}
