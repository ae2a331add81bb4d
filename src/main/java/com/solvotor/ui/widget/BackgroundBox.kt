/*
 * Wraps Compose Box to paint a background, a solid border or a dashed rounded outline behind its
 * content. BackgroundBox resolves one shape, either the given shape or a rounded rectangle from
 * cornerRadius, and chains clip, background and border onto the caller's modifier in that order.
 * CircularBackgroundBox and GradientBackgroundBox only choose arguments and delegate to it.
 * DashedRoundedBorderBox instead draws in drawBehind with a remembered lambda that calls
 * drawDashedRoundedBorder, which converts its Dp values to pixels inside the DrawScope.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * An explicit shape overrides cornerRadius. A non-null brush wins over color, and a transparent
 * color with no brush adds no background modifier at all.
 */
@Composable
fun BackgroundBox(
    modifier: Modifier = Modifier,
    color: Color = Color.Transparent,
    brush: Brush? = null,
    cornerRadius: Dp = 0.dp,
    borderWidth: Dp = 0.dp,
    borderColor: Color = Color.Transparent,
    shape: Shape? = null,
    content: @Composable BoxScope.() -> Unit
) {
    // 自动生成形状
    val actualShape = shape ?: RoundedCornerShape(cornerRadius)

    // 背景修饰
    val backgroundModifier = when {
        // Checked first, so the gradient callers can leave color transparent and still get a fill.
        brush != null -> Modifier.background(brush, actualShape)
        color != Color.Transparent -> Modifier.background(color, actualShape)
        else -> Modifier
    }

    // 边框修饰
    val borderModifier = if (borderWidth > 0.dp && borderColor != Color.Transparent) {
        // Added only when both width and color are visible, so with the default 0.dp or a
        // transparent color no border modifier is created.
        Modifier.border(
            width = borderWidth,
            color = borderColor,
            shape = actualShape
        )
    } else {
        Modifier
    }

    // Clipping is skipped for the default zero radius with no shape. The caller's modifier comes
    // first, so its padding and size apply outside the clip, and the background and border are
    // drawn inside it.
    Box(
        modifier = modifier
            .then(if (cornerRadius > 0.dp || shape != null) Modifier.clip(actualShape) else Modifier)
            .then(backgroundModifier)
            .then(borderModifier),
        content = content
    )
}

@Composable
fun CircularBackgroundBox(
    modifier: Modifier = Modifier,
    color: Color = Color.Transparent,
    borderWidth: Dp = 0.dp,
    borderColor: Color = Color.Transparent,
    content: @Composable BoxScope.() -> Unit
) {
    // Rounded corners are limited to fit the box, so a square box becomes a circle and a wider box
    // becomes a pill shape.
    BackgroundBox(
        modifier = modifier,
        color = color,
        cornerRadius = 1000.dp, // 足够大的值确保圆形
        borderWidth = borderWidth,
        borderColor = borderColor,
        content = content
    )
}

@Composable
fun DashedRoundedBorderBox(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 12.dp,
    color: Color = Color.Gray,
    strokeWidth: Dp = 2.dp,
    dashLength: Dp = 10.dp,
    gapLength: Dp = 5.dp,
    content: @Composable BoxScope.() -> Unit
) {

    // Keying remember on all five values rebuilds the draw lambda only when one of them changes.
    // drawBehind paints the dashes before the content, so content draws over them.
    Box(
        modifier = modifier
            .drawBehind(
                remember<DrawScope.() -> Unit>(
                    strokeWidth,
                    dashLength,
                    gapLength,
                    cornerRadius,
                    color
                ) {
                    {
                        drawDashedRoundedBorder(
                            strokeWidth = strokeWidth,
                            dashLength = dashLength,
                            gapLength = gapLength,
                            cornerRadius = cornerRadius,
                            color = color,
                            drawScope = this,
                        )
                    }
                }
            ),
        content = content
    )
}
/**
 * The white background follows the padding and size in the chain, so it fills only the 56dp-high
 * area inside the 16dp padding.
 */
@Preview(showBackground = true)
@Composable
fun DashedRoundedBorderBoxPreview() {
    DashedRoundedBorderBox(
        cornerRadius = 16.dp,
        color = Color.Red,
        strokeWidth = 2.dp,
        dashLength = 12.dp,
        gapLength = 6.dp,
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .height(56.dp)
            .background(Color.White)
    ) {}
}

/**
 * The rectangle covers the full DrawScope size. Because a stroke is centred on the outline, half
 * of strokeWidth, for example 1dp of a 2dp stroke, falls outside the box bounds.
 */
private fun  drawDashedRoundedBorder(
    strokeWidth: Dp,
    dashLength: Dp,
    gapLength: Dp,
    cornerRadius: Dp,
    color: Color,
    drawScope: DrawScope
) {
    drawScope.apply {
        // The pattern repeats dash then gap. With 10dp and 5dp the cycle is 15dp, and phase 0
        // starts the path on a dash.
        val dashPathEffect = PathEffect.dashPathEffect(
            intervals =  floatArrayOf(dashLength.toPx(), gapLength.toPx()),
            phase = 0f
        )

        val stroke = Stroke(
            width = strokeWidth.toPx(),
            pathEffect = dashPathEffect
        )

        val cornerRadiusPx = cornerRadius.toPx()

        // 直接绘制圆角矩形虚线边框
        drawRoundRect(
            color = color,
            cornerRadius = CornerRadius(cornerRadiusPx),
            style = stroke
        )
    }
}

/**
 * The brush goes through BackgroundBox, which takes it over color, so the transparent color here
 * never paints.
 */
@Composable
fun GradientBackgroundBox(
    modifier: Modifier = Modifier,
    colors: List<Color>,
    direction: BackgroundGradientDirection = BackgroundGradientDirection.LeftToRight,
    cornerRadius: Dp = 0.dp,
    borderWidth: Dp = 0.dp,
    borderColor: Color = Color.Transparent,
    shape: Shape? = null,
    content: @Composable BoxScope.() -> Unit
) {
    BackgroundBox(
        modifier = modifier,
        color = Color.Transparent,
        brush = when (direction) {
            BackgroundGradientDirection.LeftToRight -> Brush.horizontalGradient(colors = colors)
            BackgroundGradientDirection.TopToBottom -> Brush.verticalGradient(colors = colors)
            // An infinite end offset resolves to the drawing area's size, so the gradient runs
            // from the top-left corner to the bottom-right corner.
            BackgroundGradientDirection.TopLeftToBottomRight -> Brush.linearGradient(
                colors = colors,
                start = Offset.Zero,
                end = Offset.Infinite
            )
            // An infinite x resolves to the right edge, so the gradient starts at the top-right
            // corner and ends at the bottom-left corner.
            BackgroundGradientDirection.TopRightToBottomLeft -> Brush.linearGradient(
                colors = colors,
                start = Offset(Float.POSITIVE_INFINITY, 0f),
                end = Offset(0f, Float.POSITIVE_INFINITY)
            )
        },
        cornerRadius = cornerRadius,
        borderWidth = borderWidth,
        borderColor = borderColor,
        shape = shape,
        content = content
    )
}
