package com.solvotor.personal.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R

@Composable
fun OtherStatItem(
    count: Int,
    label: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier applies to the whole column, not to either text.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = formatCompactCount(count),
            color = ColorPalette.primaryTextColor(),
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
        Text(
            text = label,
            color = ColorPalette.primaryTextColor(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

@Composable
fun OtherPersonalProtectionBanner(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before height, so the whole banner is the tap target. The image fills the
    // fixed-height box with FillBounds, which stretches it without keeping its aspect ratio.
    Box(
        modifier = modifier
            .clickable(onClick = onClick)
            .height(dimensionResource(R.dimen.dp_70)),
        contentAlignment = Alignment.TopStart
    ) {
        // 背景图片
        Image(
            painter = painterResource(id = R.drawable.ic_convention),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fixed left inset keeps the text off the left part of the background image.
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_100)))
            // weight(1f) gives the text column only the width left after the fixed spacers and the
            // button, so long titles shrink the column, not the button.
            Column(
                modifier = Modifier
                    .padding(
                        top = dimensionResource(R.dimen.dp_15),
                    )
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_5)),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "创作者原创保护公约",
                    color = ColorPalette.secondaryTextColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text = "请遵守平台创作生态环境",
                    color = ColorPalette.secondaryTextColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Light,
                )
            }
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_2)))
            // Modifier order sets the layout: the top padding sits outside the border and drops
            // the pill below the row's centre line; the inner padding sits inside the border. A
            // 100.dp corner radius exceeds half the pill's height, so the corners are clamped and
            // the ends are fully round.
            Box(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.dp_12))
                    .border(1.dp, ColorPalette.borderColor(), RoundedCornerShape(100.dp))
                    .background(ColorPalette.cardBackgroundColor(), RoundedCornerShape(100.dp))
                    .padding(horizontal = 9.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "查看详情",
                    color = ColorPalette.secondaryTextColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
        }
    }
}
