/*
 * Draws a clickable entrance banner whose height follows its width through the aspectRatio
 * constant. The outer box is taller than the background by 12dp, so the left icon can rise above
 * the background's top edge. The box stacks three layers: the background at the bottom, the left
 * icon, and a row with the title, subtitle and arrow that is as tall as the background and lies on
 * top of it. The whole area, including the raised top, passes clicks to onClick through
 * debouncedClickable.
 */
package com.solvotor.personal.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debouncedClickable

/**
 * 影像作品入口Banner
 * @param onClick 点击回调
 * @param modifier 修饰符
 * @param title 主标题
 * @param subtitle 副标题
 */
@Composable
fun PersonalImageWorksEntranceBanner(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    title: String = "我的影像作品",
    subtitle: String = "快去发布影像作品吧～"
) {
    // 左侧图标的宽高
    val imageWidth = dimensionResource(R.dimen.dp_76)
    // Only imageWidth affects the text layout, because it sets the row's start inset; imageHeight
    // only sizes the icon.
    val imageHeight = dimensionResource(R.dimen.dp_65)
    //箭头的大小
    val arrowSize = dimensionResource(R.dimen.dp_24)

    // BoxWithConstraints exposes maxWidth, so the banner height can be computed from the width it
    // is given.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth().debouncedClickable  { onClick() },
    ) {
        // For example, the preview gets 375 - 2 * 20 = 335dp of width, and 335 / 5.1538463 gives a
        // background height of 65dp.
        val bannerHeight = this.maxWidth / aspectRatio
        // This adds 12dp of headroom above the background, so the box is 77dp tall in the preview.
        val bannerLevelHeight = dimensionResource(R.dimen.dp_12) + bannerHeight
        // Children are drawn in order, so the row's text and arrow sit over the icon, and the icon
        // sits over the background.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(bannerLevelHeight),
        ) {
            // The background's height comes from the same aspectRatio constant, so it always
            // matches bannerHeight at the bottom of the box, and FillBounds stretches the drawable
            // to that size.
            Image(
                painter = painterResource(id = R.drawable.bg_imgage_works_entrance),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio) // 保持宽高比
                    .align(Alignment.BottomCenter),
                contentScale = ContentScale.FillBounds,
            )
            // 第二层：左侧图标，上移超出背景
            Image(
                painter = painterResource(id = R.drawable.ic_image_group),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.dp_16))
                    .size(imageWidth, imageHeight)
                    .align(Alignment.BottomStart)
                    .offset(y = -dimensionResource(R.dimen.dp_12)),
                contentScale = ContentScale.Fit // 保持宽高比填充区域
            )
            // 使用一个Row元素同时修饰图片和文字外间距
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(bannerHeight)
                .align(Alignment.BottomCenter)
                .padding(start = imageWidth + dimensionResource(R.dimen.dp_32), end = dimensionResource(R.dimen.dp_16)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column all the width the arrow leaves free, which
                // keeps the arrow at the end. With the row's 76 + 32dp inset and this 8dp padding,
                // the text starts 116dp from the start edge.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = dimensionResource(id = R.dimen.dp_8)),
                    verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_6)),
                    horizontalAlignment = Alignment.Start
                ) {
                    // 第一行：标题（16sp, Medium）
                   Text(
                        text = title,
                        color = ColorPalette.primaryTextColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    // 第二行：副标题（10sp, Normal）
                    Text(
                       text = subtitle,
                       color = ColorPalette.primaryTextColor(),
                       fontSize = 10.sp,
                       fontWeight = FontWeight.Normal,
                    )
                }
                // 第三层：右侧箭头
                Image(
                    painter = painterResource(id = R.drawable.ic_works_entrance_arrow),
                    contentDescription = null,
                    modifier = Modifier.size(arrowSize)
                )
            }
        }
    }
}

/**
 * 预览函数
 */
@Composable
@Preview(showBackground = true, widthDp = 375)
fun PersonalImageWorksEntranceBannerPreview() {
    // The 20dp padding is what gives the banner 335dp of width in the 375dp preview.
    Box(modifier = Modifier.fillMaxWidth().padding(20.dp)) {
        // The default title and subtitle are shown, and the click does nothing.
        PersonalImageWorksEntranceBanner(onClick = {})
    }
}


/**
 * This is a top-level constant that both bannerHeight and the background's aspectRatio modifier
 * read. It must stay positive, because it is used as a divisor.
 */
const val aspectRatio=5.1538463f
