package com.solvotor.ui.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import app.theme.ColorPalette

/**
 * 通用渐变按钮组件
 *
 * 设计特点：
 * - 启用状态：使用 enabledColors 渐变，支持自定义渐变方向
 * - 禁用状态：使用 disabledColors（默认 disabledColor）
 * - 圆角：默认 100dp，呈现胶囊形状
 * - 高度：默认 44dp
 * - 文字居中
 * - 支持自定义文字样式（颜色、字体大小、字重等）
 * - 点击反馈：使用 primaryColor 作为波纹颜色
 * - 支持渐变方向：可配置渐变方向（默认从左到右）
 *
 * 使用示例：
 * ```
 * // 默认左 → 右渐变
 * GradientButton(
 *     text = "保存",
 *     onClick = { },
 *     enabled = true,
 * )
 *
 * // 自定义文字样式
 * GradientButton(
 *     text = "保存",
 *     onClick = { },
 *     enabled = true,
 *     textStyle = TextStyle(
 *         color = Color.White,
 *         fontSize = 18.sp,
 *         fontWeight = FontWeight.Bold,
 *         textAlign = TextAlign.Center
 *     )
 * )
 * ```
 *
 * @param text 按钮文字
 * @param onClick 点击回调（仅在 enabled = true 时有效）
 * @param enabled 是否启用（默认 true）
 * @param modifier Modifier 修饰符
 * @param direction 渐变方向（默认从左到右）
 * @param enabledColors 启用状态的渐变色列表
 * @param disabledColors 禁用状态的渐变色列表
 * @param height 按钮高度（默认44dp）
 * @param cornerRadius 圆角大小（默认 100dp）
 * @param textStyle 文字样式（默认 primaryColor 16sp 居中）
 */
@Composable
fun GradientButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    direction: BackgroundGradientDirection? = BackgroundGradientDirection.LeftToRight,
    enabledColors: List<Color> = listOf(
        ColorPalette.primaryGradientStart(),
        ColorPalette.primaryGradientEnd()
    ),
    disabledColors: List<Color> = listOf(
        ColorPalette.disabledColor(),
        ColorPalette.disabledColor(),
    ),
    height: Dp = dimensionResource(R.dimen.dp_44),
    cornerRadius: Dp = 100.dp,
    textStyle: TextStyle = TextStyle(
        color = ColorPalette.primaryColor(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center,
    ),
) {
    // A 100dp radius is larger than half of the default 44dp height, so the corners shrink to 22dp
    // and the button becomes a capsule.
    val shape = RoundedCornerShape(cornerRadius)
    // Remembered so the ripple's press state survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    
    // Order matters here: clip comes before clickable, so the bounded ripple is drawn inside the
    // rounded shape. Without it, the press effect would show square corners. fillMaxWidth still
    // respects any width limit set by the caller's modifier.
    val clickableModifier = modifier
        .fillMaxWidth()
        .height(height)
        .clip(shape)
        .clickable(
            interactionSource = interactionSource,
            indication = ripple(
                bounded = true,
                color = ColorPalette.primaryColor().copy(alpha = 0.16f),
            ),
            enabled = enabled,
            onClick = onClick,
        )

    // Only the background swaps when disabled, and textStyle stays the same. While disabled,
    // clickable ignores taps, so onClick never runs. The default disabled list repeats one color,
    // which gives a flat fill.
    val backgroundColors = if (enabled) enabledColors else disabledColors
    // Passing null gives the same result as the default left-to-right direction.
    val gradientDirection = direction ?: BackgroundGradientDirection.LeftToRight

    GradientBackgroundBox(
        modifier = clickableModifier,
        colors = backgroundColors,
        direction = gradientDirection,
        cornerRadius = cornerRadius,
    ) {
        // textAlign only aligns text within its own bounds. This Box centers the text within the
        // button's fixed height.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = text,
                style = textStyle,
            )
        }
    }
}

/**
 * GradientButton 预览：启用状态
 */
@Preview(
    name = "启用状态",
    showBackground = true,
    backgroundColor = 0xFF1A1A2E,
)
@Composable
fun GradientButtonEnabledPreview() {
    GradientButton(
        text = "确认",
        onClick = { },
    )
}

/**
 * GradientButton 预览：禁用状态
 */
@Preview(
    name = "禁用状态",
    showBackground = true,
    backgroundColor = 0xFF1A1A2E,
)
@Composable
fun GradientButtonDisabledPreview() {
    GradientButton(
        text = "确认",
        onClick = { },
        enabled = false,
    )
}
