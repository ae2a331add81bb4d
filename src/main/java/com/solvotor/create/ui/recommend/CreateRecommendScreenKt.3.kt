package com.solvotor.create.ui.recommend

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R

/**
 * The width is fixed, and the height comes from the caller's modifier or else from the content.
 */
@Composable
fun VotePlazaCollapsedTab(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // Order matters: clip comes before background and clickable, so both the fill and the touch
    // ripple follow the rounded shape. A 12dp radius on the 24dp width rounds the ends fully.
    Box(
        modifier = modifier
            .width(dimensionResource(R.dimen.dp_24))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .background(Color(0xFF3D2060))
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "展开",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_14))
                    .graphicsLayer { rotationZ = 0f },
                tint = ColorPalette.textColor(),
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
            // One character per line, split by newlines, stacks the label vertically so it fits
            // the 24dp width. The 16sp line height sets the spacing between the stacked
            // characters.
            Text(
                text = "灵\n感\n巅\n峰\n榜",
                color = ColorPalette.textColor(),
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp,
            )
        }
    }
}
