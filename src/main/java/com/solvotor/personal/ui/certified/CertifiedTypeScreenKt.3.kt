/*
 * Builds a certification-type picker screen in Compose. The screen has a header with a back arrow,
 * a title image and a subtitle, then a three-column staggered grid of tappable tiles inside a
 * SmartRefreshLayout that receives uiState. CertifiedTypeListContent places CertifiedTypeHeader
 * above the grid and renders one CertifiedTypeGridItem per list entry. Every tile gets the same
 * brush and a closure that reports its own entry to onItemClick. certifiedFormBorderBrush and
 * borderedBackground are separate styling helpers for a gradient-bordered surface; the other
 * functions here do not call them.
 */
package com.solvotor.personal.ui.certified

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.GlideImage
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import app.carousel.BasUiState
import app.theme.ColorPalette

@Composable
private fun CertifiedTypeGridItem(
    item: CertifiedTypeItem,
    brush: Brush,
    onClick: () -> Unit
) {
    // clip comes before background, so the brush fills only the rounded shape. debouncedClick is
    // applied before padding, so the padded edges of the tile also respond to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_70))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .background(brush)
            .debouncedClick(onClick = onClick)
            .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val url = item.iconUrlValue
        // A null, empty or whitespace-only URL shows the local fallback icon instead of loading
        // through Glide. Both branches use the same dp_44 size, so titles line up across tiles
        // whichever icon is shown.
        if (!url.isNullOrBlank()) {
            GlideImage(
                model = item.iconUrlValue,
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_44)),
                contentScale = ContentScale.Fit
            )
        } else {
            Image(
                painter = painterResource(R.drawable.ic_certification_other),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_44))
            )
        }
        Spacer(Modifier.width(dimensionResource(R.dimen.dp_16)))
        Text(
            text = item.titleText,
            color = ColorPalette.titleTextColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

@Composable
private fun CertifiedTypeListContent(
    items: List<CertifiedTypeItem>,
    uiState: BasUiState,
    brush: Brush,
    onItemClick: (CertifiedTypeItem) -> Unit,
    onBack: () -> Unit
) {
    // The status-bar and navigation-bar insets are applied to the outer column, so both the header
    // and the grid stay clear of the system bars.
    Column(        modifier = Modifier
        .fillMaxSize()
        .statusBarsPadding()
        .navigationBarsPadding()) {
        CertifiedTypeHeader(
            iconRes = R.drawable.ic_certification_title,
            onBack = onBack
        )
        Spacer(Modifier.height(20.dp))
        // weight(1f) gives this row all the height left after the header and the 20dp spacer. That
        // gives the refresh layout and the scrolling grid a finite height to fill.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp)
                .weight(1f)) {
            SmartRefreshLayout(modifier = Modifier
                .fillMaxSize()
                .padding(0.dp),uiState = uiState, reverse = false) {
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(3),
                    modifier = Modifier.fillMaxSize(),
                    verticalItemSpacing = 14.dp,
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    // Items are addressed by index and no key is given, so grid positions identify
                    // tiles. The lambda captures the entry for this index, so a tap reports that
                    // exact item.
                    items(items.size) { index ->
                        val item = items[index]
                        CertifiedTypeGridItem(
                            item = item,
                            brush = brush,
                            onClick = { onItemClick(item) }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun CertifiedTypeHeader(
    @DrawableRes iconRes: Int,
    onBack: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 返回按钮
            Image(
                painter = painterResource(R.drawable.ic_back_white),
                contentDescription = "返回",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_24))
                    .debouncedClick(onClick = onBack)
            )
            Spacer(Modifier.width(dimensionResource(R.dimen.dp_8)))
            // 认证类型 标题图片
            val painter: Painter = painterResource(iconRes)
            val density = LocalDensity.current
            val intrinsicWidth = painter.intrinsicSize.width
            val intrinsicHeight = painter.intrinsicSize.height
            // Fixed height of 20dp; width follows the image's aspect ratio when it is known
            val targetHeight = 20.dp
            // Keeps the height fixed at 20dp and scales the width by the aspect ratio. For
            // example, a 120×40 drawable gives 120 / 40 × 20 = 60dp wide by 20dp high. A painter
            // without intrinsic size reports NaN, and NaN > 0f is false. That case, like a zero
            // height, falls back to a 20×20dp box.
            val (imageWidth, imageHeight) = Pair(
                if (intrinsicHeight > 0f) (intrinsicWidth / intrinsicHeight * targetHeight.value).dp else targetHeight,
                targetHeight
            )
            // FillBounds cannot distort the image here, because the box computed above already has
            // the painter's own aspect ratio.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .width(imageWidth)
                    .height(imageHeight),
                contentScale = ContentScale.FillBounds
            )
        }
        // The end padding of dp_132 narrows the subtitle so that it wraps before reaching the
        // right edge of the screen.
        Text(
            text = "获得专属身份标识，展示专业身份，开启更多社交权限与合作机会。",
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.dp_48),
                    top = dimensionResource(R.dimen.dp_18),
                    end = dimensionResource(R.dimen.dp_132)
                ),
            color = ColorPalette.subtitleTextColor(),
            fontSize = 12.sp,
            lineHeight = 16.sp
        )
    }
}
/**
 * remember has no keys, so the gradient is built once for this call site. Palette colors are not
 * read again while the caller stays in composition. Infinite offsets are resolved to the drawn
 * bounds, so the gradient runs from bottom-left to top-right whatever size it fills.
 */
@Composable
private fun certifiedFormBorderBrush(): Brush = remember {
    Brush.linearGradient(
        colors = listOf(
            ColorPalette.gradientStartColor(),
            ColorPalette.titleTextColor(),
        ),
        start = Offset(0f, Float.POSITIVE_INFINITY),
        end = Offset(Float.POSITIVE_INFINITY, 0f)
    )
}
/**
 * The border is first in the chain, so it draws after its content. It therefore sits on top of the
 * surface fill and is not covered by it. Both calls use the same shape, so the outline and the
 * fill share the same corners.
 */
private fun borderedBackground(
    modifier: Modifier,
    shape: RoundedCornerShape, borderBrush: Brush
) = modifier.border(1.dp, borderBrush, shape).background(ColorPalette.surfaceColor(), shape)
