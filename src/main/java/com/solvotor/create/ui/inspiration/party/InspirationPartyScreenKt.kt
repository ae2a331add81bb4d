/*
 * Renders a full-screen two-column grid of story cards over a dark gradient background, with a
 * header above it and a fixed action button pinned over its bottom edge. InspirationPartyScreen
 * takes the whole UI state at once: it hands the list view state and request state to the refresh
 * wrapper and the items to the grid, and it forwards every click to a caller-supplied lambda. Each
 * card receives its item model and a left/right flag taken from its grid index. The bottom overlay
 * and each card's caption strip share one set of gradient stops. The preview functions feed fixed
 * empty, loading and content states into the screen.
 */
package com.solvotor.create.ui.inspiration.party

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.theme.ColorPalette

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.RecreationDarkGradientBackground
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutExt

/**
 * Top-level value, so it is built once and shared by both gradients below. The stops are at 0, 0.7
 * and 1, so the middle color sits at 70% of the height and the end color at the bottom edge.
 */
private val gradientColorStops = arrayOf(
    0.0f to ColorPalette.gradientStartColor(),
    0.7f to ColorPalette.gradientMiddleColor(),
    1f to ColorPalette.gradientEndColor()
)

/**
 * A gradient strip dp_112 tall with the action image centred in it and dp_36 kept free at the
 * bottom. The grid's bottom content padding uses the same dp_112, so the two values must change
 * together.
 */
@Composable
fun InspirationPartyBottomOverlay(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Padding comes after background, so the gradient fills the full height while the content is
    // centred only in the part above the bottom dp_36.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_112))
            .background(
                brush = Brush.verticalGradient(
                    colorStops = *gradientColorStops
                )
            )
            .padding(bottom = dimensionResource(R.dimen.dp_36)),
        contentAlignment = Alignment.Center
    ) {
        // BoxWithConstraints provides maxWidth, which is needed to shrink the button when the
        // available width is narrow.
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The button is dp_230 wide unless the available width minus dp_20 on each side is
            // smaller. For an available width W, the button is never wider than W − 2×dp_20, so it
            // always keeps that side margin.
            val buttonWidth = minOf(
                dimensionResource(R.dimen.dp_230),
                maxWidth - dimensionResource(R.dimen.dp_20) * 2
            )

            // aspectRatio derives the height from the clamped width, so the drawable keeps its
            // 230:44 proportion as the width shrinks. FillBounds stretches the drawable to exactly
            // that box.
            Image(
                painter = painterResource(id = R.drawable.ic_btn_inspiration),
                contentDescription = "我来提供灵感",
                modifier = Modifier
                    .width(buttonWidth)
                    .aspectRatio(230f / 44f)
                    .debouncedClick(onClick = onClick),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}

/**
 * Empty-state preview: the list has no items, the view state is EmptyState with its message and
 * color, and the request state is idle.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, widthDp = 375, heightDp = 812, name = "灵感派对-空态")
fun InspirationPartyScreenEmptyPreview() {
    InspirationPartyScreen(
        uiState = InspirationPartyUiState(
            items = emptyList(),
            listViewState = BasUiState.EmptyState(
                message = "暂无灵感故事～",
                textColor = ColorPalette.emptyTextColor()
            ),
            requestState = ListState.RefreshState.RefreshIdle
        )
    )
}

/**
 * Loading preview: no items, with the view state set to Loading.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, widthDp = 375, heightDp = 812, name = "灵感派对-加载中")
fun InspirationPartyScreenLoadingPreview() {
    InspirationPartyScreen(
        uiState = InspirationPartyUiState(
            items = emptyList(),
            listViewState = BasUiState.Loading,
            requestState = ListState.RefreshState.RefreshIdle
        )
    )
}

/**
 * Content preview, filled by sampleItems with a successful refresh state.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, widthDp = 375, heightDp = 812, name = "灵感派对-内容")
fun InspirationPartyScreenContentPreview() {
    InspirationPartyScreen(
        uiState = InspirationPartyUiState(
            items = sampleItems(),
            listViewState = BasUiState.DefaultBasUiState,
            requestState = ListState.RefreshState.RefreshSuccess
        )
    )
}

/**
 * A back icon, a spacer, a title image and a trailing spacer, stacked below the status bar.
 */
@Composable
fun InspirationPartyHeader(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // statusBarsPadding comes first, so the extra dp_12 top padding is measured from below the
    // status bar.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(
                start = dimensionResource(R.dimen.dp_20),
                top = dimensionResource(R.dimen.dp_12),
                end = dimensionResource(R.dimen.dp_20)
            )
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_back_white),
            contentDescription = "返回",
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_24))
                .debouncedClick(onClick = onBackClick),
            contentScale = ContentScale.Fit
        )

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

        // The width fills the row, but the end padding of dp_121 narrows the drawing area. The
        // image has no content description because it is decorative.
        Image(
            painter = painterResource(id = R.drawable.ic_inspiration_title),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_28))
                .padding(end = dimensionResource(R.dimen.dp_121)),
        )

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
    }
}

/**
 * Every callback defaults to a no-op, so the previews can call this with only a state.
 */
@Composable
fun InspirationPartyScreen(
    uiState: InspirationPartyUiState,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onItemClick: (InspirationPartyItemUiModel) -> Unit = {},
    onItemPublish: (InspirationPartyItemUiModel) -> Unit = {},
    onCreateClick: () -> Unit = {}
) {
    // The same state object goes to both the refresh wrapper and the grid, so they share one
    // scroll position. A separate state in either one would detach them.
    val gridState = rememberLazyGridState()
    // The height of the system navigation bar inset, added to the grid's bottom padding below.
    val bottomNavigationPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    // Box children draw in order: the background first, then the header and grid column, and the
    // overlay last, so the overlay sits on top of the scrolling grid.
    Box(modifier = modifier.fillMaxSize()) {
        RecreationDarkGradientBackground()
        Column(modifier = Modifier.fillMaxSize()) {
            InspirationPartyHeader(onBackClick = onBackClick)

            // The grid is passed as this wrapper's content, and the refresh and load-more
            // callbacks are forwarded unchanged.
            RefreshLayoutExt(
                viewState = uiState.listViewState,
                requestState = uiState.requestState,
                onRefresh = onRefresh,
                onLoadMore = onLoadMore,
                contentScrollState = gridState,
                modifier = Modifier.fillMaxSize()
            ) {
                // Fixed(2) fills rows left to right, so the grid index alone decides a card's
                // column.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    state = gridState,
                    contentPadding = PaddingValues(
                        start = dimensionResource(R.dimen.dp_20),
                        top = dimensionResource(R.dimen.dp_8),
                        end = dimensionResource(R.dimen.dp_20),
                        // Leaves room below the last row for the bottom overlay and navigation bar
                        bottom = dimensionResource(R.dimen.dp_112) +
                                dimensionResource(R.dimen.dp_16) +
                                bottomNavigationPadding
                    ),
                    verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_5)),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
                ) {
                    // Items are keyed by identifier, and Compose lazy grids reject duplicate keys,
                    // so identifiers must be unique within one list. Index 0 is the left column, 1
                    // the right and 2 the left again.
                    itemsIndexed(
                        items = uiState.items,
                        key = { _, item -> item.identifier }
                    ) { index, item ->
                        val isLeft = index % 2 == 0
                        // Each card gets closures that capture its own item, so a click reports
                        // the model for that card and not its position.
                        InspirationPartyStoryItem(
                            item = item,
                            isLeft = isLeft,
                            onItemClick = { onItemClick(item) },
                            onPublishClick = { onItemPublish(item) }
                        )
                    }
                }
            }
        }

        // Aligned to the bottom of the outer Box rather than placed in the Column, so the grid
        // scrolls underneath it.
        InspirationPartyBottomOverlay(
            onClick = onCreateClick,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}

/**
 * A cover area with a caption strip, followed by a publish button image whose drawable depends on
 * the column.
 */
@Composable
fun InspirationPartyStoryItem(
    item: InspirationPartyItemUiModel,
    isLeft: Boolean,
    onItemClick: () -> Unit,
    onPublishClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // The clip here rounds the cover and everything inside it, which is why RoundedImage below
        // is given a zero corner radius.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_186))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
                .debouncedClick(onClick = onItemClick)
        ) {
            // A blank or whitespace-only URL is passed as null rather than as an empty string. The
            // placeholder and error images are the same default cover.
            RoundedImage(
                modifier = Modifier.fillMaxSize(),
                imageUrl = item.coverUrl.ifBlank { null },
                placeholderRes = R.drawable.ic_cover_default,
                cornerRadius = 0.dp,
                errorRes = R.drawable.ic_cover_default,
                contentDescription = item.displayName,
                contentScale = ContentScale.Crop
            )

            // A dp_60 strip along the bottom of the cover, using the shared gradient.
            // Arrangement.Bottom pushes the title and count down to its lower edge.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_60))
                    .background(
                        brush = Brush.verticalGradient(
                            colorStops = *gradientColorStops
                        )
                    )
                    .padding(
                        start = dimensionResource(R.dimen.dp_12),
                        end = dimensionResource(R.dimen.dp_12),
                        bottom = dimensionResource(R.dimen.dp_10)
                    ),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_6))
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_creation_white),
                        contentDescription = null,
                        modifier = Modifier.size(
                            dimensionResource(R.dimen.dp_20),
                            dimensionResource(R.dimen.dp_20)
                        ),
                        contentScale = ContentScale.Crop
                    )
                    // weight(1f, fill = false) caps the title at the width left after the icon
                    // without stretching short titles. Long names are cut to one ellipsized line,
                    // and a blank name shows fallback text.
                    Text(
                        text = item.displayName.ifBlank { "未命名故事" },
                        modifier = Modifier.weight(1f, fill = false),
                        color = ColorPalette.titleTextColor(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))

                // For example, a count of 1500 shows as "1.5k" and 12800 as "1.3w".
                Text(
                    text = "灵感采用 ${formatCount(item.count)}",
                    color = ColorPalette.subtitleTextColor(),
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        // The drawable is chosen by column. Negative offset lifts the image to overlap the cover's
        // lower edge. Offset shifts only where it is drawn, so the column still reserves the full
        // height derived from the 115:45 ratio of the card width.
        Image(
            painter = painterResource(
                id = if (isLeft) R.drawable.ic_inspiration_item_left
                else R.drawable.ic_inspiration_item_right
            ),
            contentDescription = "开派对",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(115f / 45f)
                .offset(y = -dimensionResource(R.dimen.dp_16))
                .debouncedClick(
                    onClick = onPublishClick,
                ),
            contentScale = ContentScale.FillBounds
        )
    }
}

// Shortens large counts: 1000+ as "k", 10000+ as "w", one decimal unless whole.
private fun formatCount(count: Int): String {
    // The branches run from largest to smallest, and values below 1000, including zero and
    // negatives, fall through to plain digits.
    return when {
        // This is tested before the 1000 branch, because any value matching it would also match
        // that one.
        count >= 10000 -> {
            // For example, 12800 gives 1.28, and 20000 gives 2.0.
            val value = count / 10000.0
            // A zero remainder means a whole number, so 20000 prints "2w" with no decimal.
            if (value % 1 == 0.0) {
                "${value.toInt()}w"
            } else {
                // One decimal, rounded: 1.28 prints "1.3w".
                String.format("%.1fw", value)
            }
        }

        count >= 1000 -> {
            // For example, 1500 gives 1.5, and 3000 gives 3.0.
            val value = count / 1000.0
            // 3000 prints "3k", while 1500 goes to the decimal form.
            if (value % 1 == 0.0) {
                "${value.toInt()}k"
            } else {
                // 1.5 prints "1.5k".
                String.format("%.1fk", value)
            }
        }

        else -> count.toString()
    }
}

/**
 * Four fixed items for the content preview. Their counts of 128, 1500, 12800 and 0 exercise each
 * formatCount branch. The empty covers show the default image, and the last item's name matches
 * the fallback title text.
 */
private fun sampleItems(): List<InspirationPartyItemUiModel> {
    return listOf(
        InspirationPartyItemUiModel(
            id = 1L,
            name = "南风治愈了我",
            cover = "https://cdn.example/20260324/0f28f216-e91c-402e-a68a-a5aeee795961.jpg",
            inspirationCount = 128,
            remark = "一段治愈系故事",
            publishTime = "2026-03-24"
        ),
        InspirationPartyItemUiModel(
            id = 2L,
            name = "重生系统，武侠故事",
            cover = "",
            inspirationCount = 1500,
            remark = "",
            publishTime = null
        ),
        InspirationPartyItemUiModel(
            id = 3L,
            name = "星际迷航：未知边界",
            cover = "https://cdn.example/20260324/0f28f216-e91c-402e-a68a-a5aeee795961.jpg",
            inspirationCount = 12800,
            remark = "探索未知宇宙",
            publishTime = "2026-03-20"
        ),
        InspirationPartyItemUiModel(
            id = 4L,
            name = "未命名故事",
            cover = "",
            inspirationCount = 0,
            remark = "",
            publishTime = null
        )
    )
}
