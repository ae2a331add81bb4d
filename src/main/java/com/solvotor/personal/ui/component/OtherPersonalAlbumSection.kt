/*
 * Renders another user's album section. It shows a title row, with a compact view count when
 * positive, and below it one of three things: a fixed-height loading box, an empty view, or a
 * horizontally scrolling gallery. The gallery puts the first album in a tall featured tile and
 * pairs the rest into two-tile columns. Every tile reports its position in the original list to
 * onAlbumClick: 0 for the featured tile, then 1 and 2 for the first column, and so on. One shared
 * nested scroll connection is attached to the gallery.
 */
package com.solvotor.personal.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.carousel.DefaultEmptyView as renderEmptyView
import app.theme.ColorPalette

import com.solvotor.personal.ui.OtherPersonalAlbumItem
import com.solvotor.resource.R
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource

import media.ImageLoader

import kotlin.math.abs

// While a drag is mostly horizontal, the vertical part is consumed so the parent does not scroll.
private val otherPersonalAlbumGalleryNestedScrollConnection = object : NestedScrollConnection {
    // Only drag input is filtered, so flings pass through untouched. Equal magnitudes count as
    // vertical. Example: available (30, 10) returns (0, 10), so the vertical 10 is consumed.
    // Available (5, 20) or (10, 10) returns Zero.
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (source != NestedScrollSource.Drag) return Offset.Zero
        return if (abs(available.x) > abs(available.y)) {
            Offset(x = 0f, y = available.y)
        } else {
            Offset.Zero
        }
    }
}

/**
 * totalCount only drives the title text and is independent of albums.size. The albums list is what
 * decides how many tiles are drawn.
 */
@Composable
fun OtherPersonalAlbumSection(
    albums: List<OtherPersonalAlbumItem>,
    totalCount: Int,
    viewState: BasUiState,
    onAlbumClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(id = R.dimen.dp_24))
    ) {
        val horizontalInset = dimensionResource(id = R.dimen.dp_20)
        OtherPersonalAlbumTitleRow(
            totalCount = totalCount,
            modifier = Modifier.padding(horizontal = horizontalInset)
        )
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_12)))
        // Branch order matters. Loading wins over everything, and an EmptyState wins even when
        // albums is non-empty. The isEmpty branch must come before the gallery, because the
        // gallery calls albums.first(), which throws on an empty list.
        when {
            viewState == BasUiState.Loading -> {
                // Same height as the gallery and the empty view, so the section keeps its height
                // across state changes.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = horizontalInset)
                        .height(dimensionResource(id = R.dimen.dp_234))
                )
            }
            viewState is BasUiState.EmptyState -> {
                OtherPersonalAlbumEmptyView(
                    modifier = Modifier.padding(horizontal = horizontalInset),
                    state = viewState
                )
            }
            albums.isEmpty() -> {
                OtherPersonalAlbumEmptyView(
                    modifier = Modifier.padding(horizontal = horizontalInset)
                )
            }
            else -> {
                OtherPersonalAlbumGallery(
                    albums = albums,
                    onAlbumClick = onAlbumClick
                )
            }
        }
    }
}

@Composable
@Preview(
    showBackground = true,
    backgroundColor = 0xFF040B1C
)
/**
 * Five items yield a featured tile plus two full columns. The count 163000 is formatted as
 * "16.3w".
 */
fun OtherPersonalAlbumSectionContentPreview() {
    val albums = List(5) { index ->
        OtherPersonalAlbumItem(
            id = index + 1L,
            coverUrl = "",
            mediaUrl = "",
            isVideo = false
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF040B1C))
    ) {
        OtherPersonalAlbumSection(
            albums = albums,
            totalCount = 163000,
            viewState = BasUiState.DefaultBasUiState,
            onAlbumClick = {}
        )
    }
}

@Composable
@Preview(
    showBackground = true,
    backgroundColor = 0xFF040B1C
)
/**
 * With totalCount 0 the title row hides the count, and the EmptyState branch shows the given
 * message with the default icon.
 */
fun OtherPersonalAlbumSectionEmptyPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF040B1C))
    ) {
        OtherPersonalAlbumSection(
            albums = emptyList(),
            totalCount = 0,
            viewState = BasUiState.EmptyState(message = "暂时没有影像～"),
            onAlbumClick = {}
        )
    }
}

@Composable
private fun OtherPersonalAlbumTitleRow(
    totalCount: Int,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Ta的影像集",
            color = ColorPalette.y3(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        // Zero or negative totals show no count text and no spacer.
        if (totalCount > 0) {
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_16)))
            Text(
                text = "${formatAlbumCount(totalCount)}浏览",
                color = ColorPalette.l1(),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Values below 10000, negatives included, are printed as is. Otherwise the count is divided by
 * 10000, formatted to one decimal, and trailing zeros and then the dot are stripped. Examples:
 * 20000 gives "2.0", then "2", then "2w". 10049 gives "1.0", so "1w". 1000000 gives "100.0" and
 * stays "100w", because zero trimming stops at the dot.
 */
private fun formatAlbumCount(count: Int): String {
    if (count < 10000) return count.toString()
    val value = count / 10000.0
    return "%.1f".format(value).trimEnd('0').trimEnd('.') + "w"
}

@Composable
private fun OtherPersonalAlbumGallery(
    albums: List<OtherPersonalAlbumItem>,
    onAlbumClick: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val listHeight = dimensionResource(id = R.dimen.dp_234)
    val smallTileHeight = dimensionResource(id = R.dimen.dp_114)
    val smallTileGap = dimensionResource(id = R.dimen.dp_8)
    val videoBadgeSize = dimensionResource(id = R.dimen.dp_8)
    val horizontalPadding = dimensionResource(id = R.dimen.dp_20)
    // Precondition: albums is non-empty. The section guarantees this through its isEmpty branch.
    val featured = albums.first()
    // Every chunk has two items except possibly the last one. Example: 4 albums give featured 0
    // and columns [[1,2],[3]].
    val columns = albums.drop(1).chunked(2)

        // The row scrolls horizontally. The nested scroll connection stops mostly-horizontal drags
        // from also moving the vertical parent.
        LazyRow(
            modifier = modifier
                .fillMaxWidth()
                .height(listHeight)
                .nestedScroll(otherPersonalAlbumGalleryNestedScrollConnection),
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(smallTileGap),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The featured tile always reports index 0 to onAlbumClick.
            item(key = "featured_${featured.id}") {
                OtherPersonalAlbumImage(
                    item = featured,
                    size = videoBadgeSize,
                    onClick = { onAlbumClick(0) },
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_174))
                        .height(listHeight)
                )
            }
            // Keys pair the first id with the column index, so they stay unique even if two albums
            // share an id.
            itemsIndexed(
                items = columns,
                key = { index, column -> "column_${column.firstOrNull()?.id}_$index" }
            ) { index, column ->
                val columnWidth = dimensionResource(id = R.dimen.dp_88)
                OtherPersonalAlbumColumn(
                    first = column.first(),
                    second = column.getOrNull(1),
                    columnWidth = columnWidth,
                    tileHeight = smallTileHeight,
                    smallTileGap = smallTileGap,
                    videoBadgeSize = videoBadgeSize,
                    firstIndex = 1 + index * 2,
                    secondIndex = 2 + index * 2,
                    onAlbumClick = onAlbumClick
                )
            }
        }
}

/**
 * Stacks one or two tiles vertically with a fixed gap. Each tile forwards its precomputed original
 * index to onAlbumClick.
 */
@Composable
private fun OtherPersonalAlbumColumn(
    first: OtherPersonalAlbumItem,
    second: OtherPersonalAlbumItem?,
    columnWidth: Dp,
    tileHeight: Dp,
    smallTileGap: Dp,
    videoBadgeSize: Dp,
    firstIndex: Int,
    secondIndex: Int,
    onAlbumClick: (Int) -> Unit
) {
    Column(
        modifier = Modifier
            .width(columnWidth)
            .height(dimensionResource(id = R.dimen.dp_234)),
        verticalArrangement = Arrangement.spacedBy(smallTileGap)
    ) {
        OtherPersonalAlbumImage(
            item = first,
            size = videoBadgeSize,
            onClick = { onAlbumClick(firstIndex) },
            modifier = Modifier
                .fillMaxWidth()
                .height(tileHeight)
        )
        // A lone final item gets a Spacer of tile height in place of the missing tile, so the
        // column lays out like a full one.
        if (second != null) {
            OtherPersonalAlbumImage(
                item = second,
                size = videoBadgeSize,
                onClick = { onAlbumClick(secondIndex) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(tileHeight)
            )
        } else {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(tileHeight)
            )
        }
    }
}

/**
 * The default state carries the stock message and the l1 text colour. Callers passing their own
 * EmptyState keep their own message and colour.
 */
@Composable
private fun OtherPersonalAlbumEmptyView(
    modifier: Modifier = Modifier,
    state: BasUiState.EmptyState = BasUiState.EmptyState(
        message = "暂时没有影像～",
        textColor = ColorPalette.l1(),
    ),
) {
    // The default drawable is supplied only when the state has no icon. copy keeps every other
    // field of the given state. This path is taken for the default state and for any EmptyState
    // from viewState that lacks an icon.
    val resolvedState = if (state.icon != null) state else state.copy(icon = { Image(painter = painterResource(R.drawable.ic_empty_common), contentDescription = null) })
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_234)),
        contentAlignment = Alignment.Center
    ) {
        // Centred inside a box of the same 234 height used by the loading and gallery branches.
        renderEmptyView(resolvedState)
    }
}

@Composable
private fun OtherPersonalAlbumImage(
    item: OtherPersonalAlbumItem,
    size: Dp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The arguments are passed by position: cover URL, video flag, badge size, click handler and
    // modifier. Their order must follow ImageLoader's parameter order. size is the value the
    // gallery names videoBadgeSize.
    ImageLoader(item.coverUrl, item.isVideo, size, onClick, modifier)
}
