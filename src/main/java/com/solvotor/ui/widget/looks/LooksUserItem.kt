/*
 * Renders one user's card in a looks feed: a clickable header with avatar, name and optional
 * certification tag, then a horizontally scrolling image gallery built from the album's items.
 * LooksUserItem stacks the header over LooksAlbumGallery and passes three callbacks down
 * unchanged: header taps, image taps by list index, and a detail action. The gallery shows an
 * empty state when there are no items. Otherwise it lays out one wide featured image, then
 * two-image columns, then a trailing "more" icon. A nested scroll connection turns leftward drags
 * past the end of the list into a capped sideways shift of the whole row, and releasing past a
 * threshold calls the detail callback.
 */
package com.solvotor.ui.widget.looks

import android.view.HapticFeedbackConstants

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.UserCertifyTag

import app.carousel.BasUiState
import app.carousel.DefaultEmptyView as renderEmptyView

import media.GalleryMedia
import media.ImageLoader
import media.MediaAlbum
import media.MediaPlaceholders

import app.theme.ColorPalette

import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost

/** 拉取距离上限。 */
private val maxOverscroll = 80.dp

/** 达到该阈值时触感反馈，并记为"释放即跳转"。 */
private val hapticThreshold = 48.dp

/** 头像 + 昵称 + 认证标签。 */
@Composable
private fun LooksUserHeader(
    avatarUrl: String,
    userName: String,
    tag: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .debouncedClick(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A blank avatar URL is passed as null, and the default head drawable is supplied
        // alongside it; the corner radius is half the size.
        RoundedImage(
            modifier = Modifier.size(dimensionResource(R.dimen.dp_36)),
            imageUrl = avatarUrl.takeIf { it.isNotBlank() },
            resId = R.drawable.ic_default_head,
            cornerRadius = dimensionResource(R.dimen.dp_18),
            borderWidth = 1.dp,
            borderColor = Color.White
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))


        // weight with fill = false lets a long name shrink and ellipsize without pushing the tag
        // off the row, while a short name takes only its own width so the tag sits right after it.
        Text(
            text = userName.ifBlank { "用户" },
            modifier = Modifier.weight(1f, fill = false),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // The tag and its spacer are left out together, so no gap remains when the tag is blank.
        if (tag.isNotBlank()) {
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
            UserCertifyTag(tag)
        }
    }
}

/**
 * 单个用户卡片内容：用户信息 + 影像图库。
 *
 * 设计：
 * - 上方头像/昵称/认证标签，下方由 [LooksAlbumGallery] 负责影像横向滑动和左拉跳转详情。
 * - 点击用户信息区域触发 [onUserHeaderClick]；影像区域按照 [MediaAlbum] 的图片渲染图墙。
 */
@Composable
internal fun LooksUserItem(
    item: MediaAlbum,
    onUserHeaderClick: () -> Unit,
    onAlbumClick: (Int) -> Unit,
    onDetailClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header's horizontal padding uses the same dp_20 value as the gallery's content
        // padding, so the avatar lines up with the first image.
        LooksUserHeader(
            item.avatarUrl,
            item.userName,
            item.tag,
            onUserHeaderClick,
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_20)),
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))

        // The gallery reports image taps as indexes into item.items, so callers can look up the
        // tapped media in that same list.
        LooksAlbumGallery(
            albumList = item.items,
            onAlbumClick = onAlbumClick,
            onDetailClick = onDetailClick
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun LooksUserItemPreview() {
    // Five media give one featured image and two full columns, [1,2] and [3,4]; the empty URLs
    // exercise the loaders' fallback path.
    val albums = List(5) { index ->
        GalleryMedia(
            id = index.toLong(),
            url = "",
            thumbnailUrl = "",
            isLocal = false
        )
    }

    val item = MediaAlbum(
        userId = 1,
        userName = "示例用户",
        avatarUrl = "",
        tag = "影视美术",
        items = albums
    )

    LooksUserItem(
        item = item,
        onUserHeaderClick = {},
        onAlbumClick = {},
        onDetailClick = {}
    )
}

/**
 * 影像区：横向滚动的一排图片（横向内边距、图间距等由 dimens.xml 驱动）。
 * - 第一张单独占一列，宽度更大。
 * - 从第二张起采用 2 张一列的竖排。
 * - 点击任意一张图，返回其在 [albumList] 中的下标，供页面切换到图片预览。
 * - 列表已无法继续向后滚时，继续拖拽会让整个列表产生位移（上限 [maxOverscroll]），
 *   位移达到 [hapticThreshold] 时触感反馈；手指松开时
 *   （[NestedScrollConnection.onPreFling]）位移归零，若位移达到阈值则触发 [onDetailClick]。
 * - 查看更多：作为 LazyRow 的最后一项，紧贴列尾显示，随影像一起横向滑动。
 */
@Composable
private fun LooksAlbumGallery(
    albumList: List<GalleryMedia>,
    onAlbumClick: (Int) -> Unit,
    onDetailClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty album returns before any state is remembered, and albumList[0] below relies on this
    // guard.
    if (albumList.isEmpty()) {
        LooksAlbumGalleryEmpty(modifier)
        return
    }

    val listState = rememberLazyListState()
    val density = LocalDensity.current
    val view = LocalView.current

    val horizontalPadding = dimensionResource(R.dimen.dp_20)
    // Pixel values depend on density; at density 2.0, maxOverscrollPx is 160 and hapticThresholdPx
    // is 96.
    val maxOverscrollPx = with(density) { maxOverscroll.toPx() }
    val hapticThresholdPx = with(density) { hapticThreshold.toPx() }

    // 已发生的拖拽位移（正数），范围 [0, maxOverscrollPx]，松手时归零。
    val overscrollOffset = remember { mutableFloatStateOf(0f) }
    // 当前这轮拖拽是否已触发过触感反馈，避免重复触发。
    val hapticFired = remember { mutableStateOf(false) }
    // The connection is remembered without onDetailClick as a key, so it reads the latest callback
    // through this holder rather than capturing a stale lambda.
    val currentOnDetailClick = rememberUpdatedState(onDetailClick)

    // The connection is rebuilt only when the list state, pixel limits or view change; the two
    // state holders are remembered separately, so their values survive a rebuild.
    val nestedScrollConnection = remember(listState, maxOverscrollPx, hapticThresholdPx, view) {
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Only scrolls that come from user dragging can shift the row; other sources, such
                // as fling animation, pass through untouched.
                if (!source.isUserInputOrDrag) return Offset.Zero

                // available.x<0 且列表已无法继续向后滚：剩余位移记为列表位移。
                if (available.x < 0f && !listState.canScrollForward) {
                    // Example at density 2.0: before = 140 and a drag leaving available.x = -50
                    // give after = min(190, 160) = 160, so applied = 20 and only that part is
                    // consumed.
                    val want = -available.x
                    val before = overscrollOffset.floatValue
                    val after = (before + want).coerceAtMost(maxOverscrollPx)
                    val applied = after - before
                    overscrollOffset.floatValue = after
                    // hapticFired ensures the feedback fires once per pull, not on every frame
                    // while the shift stays above the threshold.
                    if (after >= hapticThresholdPx && !hapticFired.value) {
                        hapticFired.value = true
                        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                    }
                    // Returning the consumed amount with the same sign as available tells the
                    // parent chain that this much of the leftover drag is used up.
                    return Offset(-applied, 0f)
                }

                // available.x>0 且已有位移：先抵消已有位移。
                if (available.x > 0f && overscrollOffset.floatValue > 0f) {
                    // Dragging back first shrinks the shift: with offset 20 and available.x = 30,
                    // 20 is consumed, the offset reaches 0 and the remaining 10 stays unconsumed.
                    val consume = available.x.coerceAtMost(overscrollOffset.floatValue)
                    overscrollOffset.floatValue -= consume
                    // hapticFired is cleared only once the shift is fully undone, so pulling past
                    // the threshold again in the same gesture can vibrate again.
                    if (overscrollOffset.floatValue <= 0f) {
                        hapticFired.value = false
                    }
                    return Offset(consume, 0f)
                }
                return Offset.Zero
            }

            /**
             * Runs when the drag is released. The shift snaps to zero with no animation, and the
             * threshold check happens before the reset.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                val shouldClick = overscrollOffset.floatValue >= hapticThresholdPx
                overscrollOffset.floatValue = 0f
                hapticFired.value = false
                if (shouldClick) {
                    currentOnDetailClick.value()
                }
                // No velocity is consumed, so the list's own fling still proceeds.
                return Velocity.Zero
            }
        }
    }

    val featuredHeight = dimensionResource(R.dimen.dp_234)
    val columnHeight = dimensionResource(R.dimen.dp_114)
    val spacing = dimensionResource(R.dimen.dp_8)
    val imageSize = dimensionResource(R.dimen.dp_8)
    val featuredIndex = 0
    val featured = albumList[featuredIndex]
    // Items after the featured one are paired in order; for 4 items this gives [1,2] and [3],
    // leaving the last column with one image.
    val trailing = albumList.drop(1).chunked(2)

    val detailKeepItemConnection = remember { mediaAlbumGalleryNestedScrollConnection() }

    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .height(featuredHeight)
            .offset {
                // The offset is read inside the layout-phase lambda, so a changing shift moves the
                // row without recomposing it; the negative value moves the row left as the user
                // pulls.
                IntOffset(-overscrollOffset.floatValue.roundToInt(), 0)
            }
            .nestedScroll(detailKeepItemConnection)
            .nestedScroll(nestedScrollConnection),
        state = listState,
        contentPadding = PaddingValues(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The featured image always reports index 0, matching featuredIndex.
        item(key = "featured_${featured.id}") {
            LooksAlbumImage(
                media = featured,
                imageSize = imageSize,
                onClick = { onAlbumClick(0) },
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_174))
                    .height(featuredHeight)
            )
        }
        // The key combines the column's first id with its position, so two columns that start with
        // the same id still get distinct keys.
        itemsIndexed(
            items = trailing,
            key = { index, column ->
                "column_${column.firstOrNull()?.id}_$index"
            }
        ) { index, column ->
            val first = column.first()
            val second = column.getOrNull(1)
            // Column index i covers list indexes 1 + 2i and 2 + 2i; column 1 maps to 3 and 4.
            // secondIndex is passed even when second is null, but it is only used if a second
            // image exists.
            LooksAlbumColumn(
                first = first,
                second = second,
                columnWidth = dimensionResource(R.dimen.dp_88),
                imageHeight = columnHeight,
                spacing = spacing,
                imageSize = imageSize,
                firstIndex = 1 + index * 2,
                secondIndex = 1 + index * 2 + 1,
                onClick = onAlbumClick
            )
        }
        // 查看更多作为 LazyRow 的最后一项接在列尾，随影像一起横向滚动、紧贴最后一张图；
        // 拖拽位移的是整个 LazyRow，更多入口也随之移动。
        item(key = "more") {
            // This icon calls onDetailClick directly on a tap, the same action as a release past
            // the pull threshold.
            Image(
                painter = painterResource(R.drawable.ic_more_looks),
                contentDescription = "查看更多",
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.dp_4))
                    .size(dimensionResource(R.dimen.dp_24))
                    .debouncedClick(onClick = onDetailClick),
                contentScale = ContentScale.Fit
            )
        }
    }
}

@Composable
private fun LooksAlbumGalleryEmpty(modifier: Modifier = Modifier) {
    // The box keeps the same dp_234 height as the populated gallery, so the card does not change
    // height when an album is empty.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_234)),
        contentAlignment = Alignment.Center
    ) {
        renderEmptyView(
            BasUiState.EmptyState(
                message = "暂时没有影像～",
                textColor = ColorPalette.l1(),
                icon = { Image(painterResource(MediaPlaceholders.defaultImage.create()), null) }
            )
        )
    }
}

@Composable
private fun LooksAlbumImage(
    media: GalleryMedia,
    imageSize: Dp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Each image is given both its full URL and its thumbnail URL, and the imageSize value is
    // applied as the corner radius.
    ImageLoader.Image(
        imageUrl = media.url,
        thumbnailUrl = media.thumbnailUrl,
        radius = imageSize,
        onClick = onClick,
        modifier = modifier
    )
}

@Composable
private fun LooksAlbumColumn(
    first: GalleryMedia,
    second: GalleryMedia?,
    columnWidth: Dp,
    imageHeight: Dp,
    spacing: Dp,
    imageSize: Dp,
    firstIndex: Int,
    secondIndex: Int,
    onClick: (Int) -> Unit
) {
    // The column is fixed at dp_234, the featured image's height; two dp_114 images plus the dp_8
    // spacing fill it exactly.
    Column(
        modifier = Modifier
            .width(columnWidth)
            .height(dimensionResource(R.dimen.dp_234)),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        LooksAlbumImage(
            media = first,
            imageSize = imageSize,
            onClick = { onClick(firstIndex) },
            modifier = Modifier
                .fillMaxWidth()
                .height(imageHeight)
        )
        // A single image still gets an equal-height spacer in the second slot, so every column
        // keeps two rows of the same height.
        if (second != null) {
            LooksAlbumImage(
                media = second,
                imageSize = imageSize,
                onClick = { onClick(secondIndex) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(imageHeight)
            )
        } else {
            // 奇数单图时占位，保证每列两行等高，后续列起点能对齐
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(imageHeight))
        }
    }
}

/**
 * Accepts either source constant as user dragging; every other source is excluded from the pull
 * behaviour.
 */
private val NestedScrollSource.isUserInputOrDrag: Boolean
    get() = this == NestedScrollSource.UserInput || this == NestedScrollSource.Drag
