/*
 * Draws the white bottom bar of the video feed: a rounded comment-entry pill that stretches across
 * the free width, followed by like, collect and comment metrics, each an icon plus a count. The
 * caller owns all state, so counts and flags come in as parameters and every tap goes out through
 * its callback, wrapped in debouncedClick. The bar's height comes from
 * rememberVideoFeedBottomBarHeight, and counts are turned into text by the two format helpers.
 * Each count sits in a fixed-width slot, so the icons stay in place as the numbers change.
 */
package com.solvotor.recreation.ui.videofeed.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.tappableElement
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette

import com.solvotor.common.utils.CountFormatter
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.LikeIcon

/**
 * Stateless bar: liked and collected only choose which icon and tint to show. likeIconKey is
 * passed to LikeIcon as its animation key.
 */
@Composable
fun VideoFeedBottomBar(
    likeCount: Int,
    liked: Boolean,
    collectCount: Int,
    collected: Boolean,
    commentVisibleCount: Long,
    onCommentEntryClick: () -> Unit,
    onLikeClick: () -> Unit,
    onCollectClick: () -> Unit,
    onCommentCountClick: () -> Unit,
    modifier: Modifier = Modifier,
    likeIconKey: Any? = null,
) {
    val backgroundColor = Color.White
    val iconSize = dimensionResource(R.dimen.dp_22)
    // The chosen height covers both the visible controls and the empty space below them, because
    // the row is pinned to the top with no bottom padding.
    val bottomInset = rememberVideoFeedBottomBarHeight()

    // The outer Box owns the height and the white fill. The caller's modifier is applied to the
    // inner Row instead.
    Box(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .height(bottomInset)
            .background(backgroundColor)
    ) {
        // Top and side padding of 16dp with zero bottom padding keeps the controls against the top
        // edge. The rest of the fixed height stays blank.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .padding(
                    start = dimensionResource(R.dimen.dp_16),
                    top = dimensionResource(R.dimen.dp_16),
                    end = dimensionResource(R.dimen.dp_16),
                    bottom = 0.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) lets the pill take all width left after the metrics row and the 16dp
            // spacer. The background comes before the click and the padding, so the rounded fill
            // and the tap area both include the inner padding.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .background(
                        ColorPalette.surfaceColor(),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_24))
                    )
                    .debouncedClick(onClick = onCommentEntryClick)
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_16),
                        vertical = dimensionResource(R.dimen.dp_12)
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_quick_edit),
                    contentDescription = null,
                    modifier = androidx.compose.ui.Modifier.size(dimensionResource(R.dimen.dp_20)),
                    tint = ColorPalette.textColor()
                )
                Spacer(modifier = androidx.compose.ui.Modifier.width(dimensionResource(R.dimen.dp_6)))
                Text(
                    text = "说点什么...",
                    color =  ColorPalette.textColor(),
                    fontSize = 12.sp
                )
            }
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
            // The three metric items are spaced 2dp apart. Each takes only its content width:
            // icon, spacer and the reserved text slot.
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_2))
            ) {
                VideoFeedBottomMetricItem(onClick = onLikeClick) {
                    // The fixed iconSize Box gives LikeIcon the same footprint as the plain icons
                    // of the other two items.
                    Box(modifier = Modifier.size(iconSize), contentAlignment = Alignment.TopStart) {
                        LikeIcon(
                            isLiked = liked,
                            size = iconSize,
                            unlikedTint = ColorPalette.iconColor(),
                            animationKey = likeIconKey
                        )
                    }
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                    VideoFeedBottomMetricText(formatIntCountText(likeCount), 12.sp, ColorPalette.iconColor())
                }
                VideoFeedBottomMetricItem(onClick = onCollectClick) {
                    // A collected item uses Color.Unspecified, so the drawable keeps its own
                    // colours. An uncollected item is tinted like the other icons.
                    Icon(
                        painter = painterResource(if (collected) R.drawable.ic_collect else R.drawable.ic_uncollect),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize),
                        tint = if (collected) Color.Unspecified else ColorPalette.iconColor()
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_2)))
                    VideoFeedBottomMetricText(formatIntCountText(collectCount), 12.sp, ColorPalette.iconColor())
                }
                VideoFeedBottomMetricItem(onClick = onCommentCountClick) {
                    Icon(
                        painter = painterResource(R.drawable.icon_dynamic_msg),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize),
                        tint = ColorPalette.iconColor()
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_2)))
                    // The comment count is a Long, so it goes through the Long formatter, unlike
                    // the Int like and collect counts.
                    VideoFeedBottomMetricText(
                        formatLongCountText(commentVisibleCount),
                        12.sp,
                        ColorPalette.iconColor()
                    )
                }
            }
        }

        // This Box has no alignment of its own, so it takes the Box default TopStart. It draws a
        // 1dp surface-coloured line along the top edge, over the row's padding area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_1))
                .background(ColorPalette.surfaceColor())
        )
    }
}

/**
 * Wraps one metric's icon and count in a single Row, so the whole group shares one debounced click
 * target.
 */
@Composable
private fun VideoFeedBottomMetricItem(
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier.debouncedClick(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        content()
    }
}

/**
 * 底部操作栏数字文案：按 "9999" 与 "99.9w" 中较宽者统一预留宽度，文字左对齐，保证不同位数视觉上一致。
 */
@Composable
private fun VideoFeedBottomMetricText(
    text: String,
    fontSize: TextUnit,
    color: Color,
    modifier: Modifier = Modifier,
) {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // The width is cached per fontSize and density. For example, at 12sp both sample strings are
    // measured and the larger width in dp is kept, so "15" and "1.2k" get the same slot.
    val reservedWidth = remember(fontSize, density) {
        val style = TextStyle(fontSize = fontSize, fontWeight = FontWeight.Normal)
        val widestSample = maxOf(
            density.run { textMeasurer.measure(text = "9999", style = style).size.width.toDp() },
            density.run { textMeasurer.measure(text = "99.9w", style = style).size.width.toDp() }
        )
        widestSample
    }
    // Because the width is fixed and wrapping is off, text wider than the reserved slot is cut at
    // the edge by Text's default clip overflow. It does not push the neighbouring item.
    Text(
        text = text,
        modifier = modifier.width(reservedWidth),
        color = color,
        fontSize = fontSize,
        textAlign = TextAlign.Start,
        softWrap = false,
        maxLines = 1,
    )
}

/**
 * 统一收口 Int / Long 两套数字缩写规则。
 */
fun formatIntCountText(value: Int): String {
    // Used for the like and collect counts. All abbreviation rules live in CountFormatter.
    return CountFormatter.formatCompactInt(value)
}

/**
 * Used for the comment count, which is passed in as a Long.
 */
fun formatLongCountText(value: Long): String {
    return CountFormatter.formatCompact(value)
}

/**
 * This preview and the two below feed large, thousand-range and small counts. They check that the
 * fixed text slots keep the three items aligned at each magnitude.
 */
@Preview(name = "万位最大 99.9w", showBackground = true, widthDp = 375)
@Composable
private fun VideoFeedBottomBarPreviewMax() {
    VideoFeedBottomBar(
        likeCount = 999_000,
        liked = true,
        collectCount = 20_300,
        collected = true,
        commentVisibleCount = 150_000,
        onCommentEntryClick = {},
        onLikeClick = {},
        onCollectClick = {},
        onCommentCountClick = {},
        likeIconKey = 1L
    )
}

@Preview(name = "千位 1.2k", showBackground = true, widthDp = 375)
@Composable
private fun VideoFeedBottomBarPreviewK() {
    VideoFeedBottomBar(
        likeCount = 1_200,
        liked = true,
        collectCount = 9_000,
        collected = false,
        commentVisibleCount = 1_000,
        onCommentEntryClick = {},
        onLikeClick = {},
        onCollectClick = {},
        onCommentCountClick = {},
        likeIconKey = 1L
    )
}

@Preview(name = "小数量 999", showBackground = true, widthDp = 375)
@Composable
private fun VideoFeedBottomBarPreviewSmall() {
    VideoFeedBottomBar(
        likeCount = 999,
        liked = false,
        collectCount = 0,
        collected = false,
        commentVisibleCount = 15,
        onCommentEntryClick = {},
        onLikeClick = {},
        onCollectClick = {},
        onCommentCountClick = {},
        likeIconKey = 1L
    )
}

/**
 * Picks one of two fixed bar heights. It does not add the system inset to the bar; it only checks
 * whether one is present.
 */
@Composable
fun rememberVideoFeedBottomBarHeight(): Dp {
    val density = LocalDensity.current
    // The bottom tappable-element inset is non-zero when a system bar that takes taps, such as
    // button navigation, sits at the bottom edge.
    val bottomSystemInset = WindowInsets.tappableElement.getBottom(density)
    // If such a bar is present, the shorter 72dp height is used. With no inset, for example under
    // gesture navigation, the bar uses 96dp.
    return if (bottomSystemInset > 0) {
        dimensionResource(R.dimen.dp_72)
    } else {
        dimensionResource(R.dimen.dp_96)
    }
}
