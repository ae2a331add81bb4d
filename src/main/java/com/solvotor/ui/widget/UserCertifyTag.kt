/*
 * Draws a single-line, pill-shaped certification tag with a medal icon over its left end, or
 * nothing when the text is blank. The outer Box fixes the height. The pill and the icon share its
 * start edge, and the icon is drawn on top. The pill's start padding comes from the same
 * dimensions, so the text clears the icon.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.solvotor.resource.R

import app.theme.ColorPalette

/**
 * 用户认证标签组件
 *
 * 该组件用于显示用户认证标签，如"演员"等认证信息。
 * 文本为空白时不显示任何内容。
 *
 * @param text 标签文本
 * @param modifier 修饰符，可用于设置组件的宽度、填充等
 *
 * 示例用法：
 * ```
 * UserCertifyTag(
 *     text = "演员",
 *     modifier = Modifier.align(Alignment.TopCenter)
 * )
 * ```
 */
@Composable
fun UserCertifyTag(
    text: String,
    modifier: Modifier = Modifier // 组件修饰符
) {
    // Returning before any resource lookup means whitespace-only text also composes nothing and
    // takes no space.
    if (text.isBlank()) return
    // 从dimens.xml获取尺寸资源
    val certifyTagHeight = dimensionResource(id = R.dimen.dp_22)
    val certifyTagIconSize = dimensionResource(id = R.dimen.dp_20)
    val certifyTagIconOffset = dimensionResource(id = R.dimen.dp_5)
    val certifyTagIconPadding = dimensionResource(id = R.dimen.dp_1)
    val certifyTagTextPadding = dimensionResource(id = R.dimen.dp_8)

    // 50 is a percentage per corner, so the ends stay semicircular at any width.
    val tagShape = RoundedCornerShape(50)
    // Text starts at offset + padding + tagPadding = height + 2 × padding, which is two padding
    // units past the icon's right edge. For example, height 22, offset 5 and padding 1 give
    // tagPadding 18, so the text starts at 24.
    val tagPadding = certifyTagHeight - certifyTagIconOffset + certifyTagIconPadding

    // 使用Box作为容器，允许图标和标签重叠
    Box(
        modifier = modifier.height(certifyTagHeight),
        contentAlignment = Alignment.TopStart
    ) {
        // offset shifts the pill only when it is placed, so the outer Box measures it unshifted
        // and the pill's end can overhang by the offset. The first gradient shows only as a rim
        // around the second.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .height(certifyTagIconSize)
                .offset(x = certifyTagIconOffset)
                .clip(tagShape)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(BackgroundStartColor, BackgroundEndColor)
                    ),
                    shape = tagShape
                )
                .padding(certifyTagIconPadding)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(BorderStartColor, BorderEndColor)
                    ),
                    shape = tagShape
                )
                .padding(start = tagPadding, end = certifyTagTextPadding),
            contentAlignment = Alignment.Center
        ) {
            // Ellipsis appears only when the caller's modifier limits the width; otherwise the
            // pill grows with the text.
            Text(
                text = text,
                color = ColorPalette.tagTextColor(),
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // 放置认证图标，叠加在标签之上
        Image(
            painter = painterResource(R.drawable.ic_solvotor_medal_small),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(certifyTagHeight)
                .zIndex(1f),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Each pair gives the left-to-right ends of a gradient: the Border pair fills the pill and the
 * Background pair its rim.
 */
val BorderStartColor = Color(0xFF885B20)
val BorderEndColor = Color(0xFFFFCA85)
val BackgroundStartColor = Color(0XFFFFCA85)
val BackgroundEndColor = Color(0XFFFEFBCB)

/**
 * Shows the tag with the default modifier.
 */
@Preview
@Composable
fun UserCertifyTagPreview() {
    UserCertifyTag(
        text = "演员"
    )
}
