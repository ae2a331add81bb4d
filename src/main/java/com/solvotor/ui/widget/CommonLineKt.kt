/*
 * Draws horizontal divider lines in Compose. CommonLine paints a solid line as a filled Box, while
 * DashedLine has a private helper stroke a dashed line behind a Box that always fills the width.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette as AppColors

@Composable
 fun CommonLine(
     thickness: Dp = 1.dp,
     width: Dp = 0.dp, // 0.dp fills the available width
     horizontalPadding: Dp = 0.dp, // Default padding value
     extraSpacing: Dp = 0.dp, // Not used when drawing the line
     color: Color = AppColors.D1(), // Default color from AppColors
 ) {
    // Padding comes after the size modifiers and before background, so the colour only fills the
    // inset area: width 100.dp with horizontalPadding 8.dp shows an 84.dp line.
    val lineModifier = if (width == 0.dp) Modifier.fillMaxWidth() else Modifier.width(width)
    Box(
        modifier = lineModifier
            .height(thickness)
            .padding(horizontal = horizontalPadding, vertical = 0.dp)
            .background(color = color)
    )
}

@Composable
 fun DashedLine(
     horizontalPadding: Dp = 0.dp, // Default padding value for horizontal direction
     spacing: Dp = 0.dp,  // Not used when drawing the line
     color: Color = AppColors.D1() // Default color from AppColors
 ) {
    val density = LocalDensity.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .padding(horizontal = horizontalPadding, vertical = 0.dp)
            .drawBehind {
                // The padding modifier runs before drawBehind, so the draw scope's size excludes
                // the padding and the dashes start inside it.
                drawDashedLine(width = 1.dp, dashLength = 4.dp, gapLength = 4.dp, color = color, drawScope = this)
            }
    )
}

private fun drawDashedLine(
    width: Dp,
    dashLength: Dp,
    gapLength: Dp,
    color: Color,
    drawScope: DrawScope
) {
    // The Dp values are converted to pixels through the draw scope's own density.
    val lineWidth = with(drawScope) { width.toPx() }
    val dashLengthPx = with(drawScope) { dashLength.toPx() }
    val gapLengthPx = with(drawScope) { gapLength.toPx() }

    // The stroke is centred on the Box's vertical midpoint, so a 1.dp stroke in a 1.dp-high Box
    // fills its height.
    val startY = drawScope.size.height / 2f
    val endY = startY

    // The on/off intervals repeat across the full width with phase 0, so the line begins with a
    // dash: 4px dash, 4px gap at density 1.
    drawScope.drawLine(
        color = color,
        start = Offset(0f, startY),
        end = Offset(drawScope.size.width, endY),
        strokeWidth = lineWidth,
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLengthPx, gapLengthPx), 0f)
    )
}
