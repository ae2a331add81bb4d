/*
 * Draws a small clickable pill that holds a star icon followed by up to three overlapping circular
 * cover images. InspirationRankFloatingEntry builds the pill's shape, background and click
 * handling, then hands the cover URLs to OverlappingRankCovers. OverlappingRankCovers trims the
 * list, sizes a box to fit the overlap and places each cover at a growing horizontal offset.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

@Composable
fun InspirationRankFloatingEntry(
    topCovers: List<String>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    flatTop: Boolean = false,
) {
    val cornerRadius = dimensionResource(R.dimen.dp_16)
    val coverSize = dimensionResource(R.dimen.dp_20)
    // With flatTop, only the end-side corners are rounded and the start side stays square;
    // otherwise all four corners share the same radius.
    val shape = if (flatTop) {
        RoundedCornerShape(
            topStart = 0.dp,
            topEnd = cornerRadius,
            bottomEnd = cornerRadius,
            bottomStart = 0.dp,
        )
    } else {
        RoundedCornerShape(cornerRadius)
    }
    // Clip comes before background, so the fill stays inside the rounded shape. Padding comes
    // after the click modifier, so the padded edges are clickable too.
    Row(
        modifier = modifier
            .height(dimensionResource(R.dimen.dp_28))
            .clip(shape)
            .background(ColorPalette.backgroundColor())
            .debouncedClick { onClick() }
            .padding(start = dimensionResource(R.dimen.dp_6), end = dimensionResource(R.dimen.dp_6)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_party_star),
            contentDescription = "灵感巅峰榜",
            modifier = Modifier.size(dimensionResource(R.dimen.dp_24)),
            contentScale = ContentScale.Fit,
        )
        // An empty list shows only the star icon. Skipping the call also drops the covers' start
        // padding.
        if (topCovers.isNotEmpty()) {
            OverlappingRankCovers(
                covers = topCovers,
                coverSize = coverSize,
                modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_2)),
            )
        }
    }
}

@Composable
fun OverlappingRankCovers(
    covers: List<String>,
    modifier: Modifier = Modifier,
    coverSize: Dp = dimensionResource(R.dimen.dp_22),
    count: Int = 3,
) {
    // take returns the whole list when it is shorter than count, while a negative count makes take
    // throw.
    val visibleCovers = covers.take(count)
    if (visibleCovers.isEmpty()) return

    // Each following cover is shifted by two thirds of its size, so neighbours overlap.
    val overlap = coverSize * 2 / 3
    // The box must reach the far edge of the last cover. For example, with a 30dp size and three
    // covers, each step is 20dp and the width is 30 + 20 × 2 = 70dp.
    val totalWidth = coverSize + overlap * (visibleCovers.size - 1)
    Box(
        modifier = modifier
            .width(totalWidth)
            .height(coverSize),
        contentAlignment = Alignment.TopStart,
    ) {
        // Box stacks children in order, so later covers draw over earlier ones. The offset shifts
        // drawing without resizing the box, which totalWidth already covers. The border precedes
        // the clip in the chain, so the clip does not cut it.
        visibleCovers.forEachIndexed { index, cover ->
            RoundedImage(
                modifier = Modifier
                    .size(coverSize)
                    .offset(x = overlap * index)
                    .border(
                        width = dimensionResource(R.dimen.dp_1),
                        color = ColorPalette.borderColor(),
                        shape = CircleShape,
                    )
                    .clip(CircleShape),
                imageUrl = cover,
                resId = R.drawable.ic_cover_default,
                cornerRadius = coverSize,
                contentScale = ContentScale.Crop,
                placeholderRes = R.drawable.ic_cover_default,
                errorRes = R.drawable.ic_cover_default,
            )
        }
    }
}
