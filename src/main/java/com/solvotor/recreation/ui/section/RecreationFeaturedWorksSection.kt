/*
 * Shows a "featured works" section as a full-size box with the given background, and hands
 * `basUiState` to `renderState` together with a content slot and an empty slot. The content slot
 * wraps a `LazyColumn` in `RecreationRefreshLayout` and lays the works out in two columns by index
 * parity. The empty slot shows a message and icon. One `listState` is shared by the refresh layout
 * and the list, so both act on the same scroll position. A separate composable draws the section
 * title bar, and two previews show each composable on a black background.
 */
package com.solvotor.recreation.ui.section

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.carousel.DefaultEmptyView as renderEmptyView
import app.carousel.BaseView as renderState
import app.recreation.ui.RecreationFeaturedWorkItem
import app.theme.ColorPalette

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.createRecommendList
import com.solvotor.resource.R
import com.solvotor.ui.widget.ListState

/**
 * Each work's column is set by its position in `items`, so reordering the list moves cards between
 * the columns. The refresh, load-more and pull flags are passed straight to
 * `RecreationRefreshLayout`. The three callbacks receive the work whose card was tapped.
 */
@Composable
fun RecreationFeaturedWorksContent(
    items: List<RecommendMediaWorkRespVO>,
    basUiState: BasUiState,
    requestState: ListState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    isRefreshEnabled: Boolean = true,
    isLoadMoreEnabled: Boolean = true,
    isPullEnabled: Boolean = true,
    backgroundColor: Color = ColorPalette.background(),
    @DrawableRes emptyIconRes: Int = R.drawable.ic_empty_common,
    modifier: Modifier = Modifier,
    onMediaClick: (RecommendMediaWorkRespVO) -> Unit = {},
    onMediaPlay: (RecommendMediaWorkRespVO) -> Unit = {},
    onMediaAction: (RecommendMediaWorkRespVO) -> Unit = {}
) {
    // This state is remembered across recompositions and given to both `RecreationRefreshLayout`
    // (as `contentScrollState`) and the `LazyColumn`. Creating a separate state for either one
    // would leave the refresh layout reading a scroll position the list never updates.
    val listState = rememberLazyListState()
    val horizontalPadding = dimensionResource(R.dimen.dp_16)
    val gridSpacing = dimensionResource(R.dimen.dp_12)
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // The same `basUiState` is passed with both the `content` and `emptyContent` slots, and
        // `renderState` decides which slot appears.
        renderState(
            state = basUiState,
            content = {
                RecreationRefreshLayout(
                    requestState = requestState,
                    refreshEnabled = isRefreshEnabled,
                    onRefresh = onRefresh,
                    onLoadMore = onLoadMore,
                    contentScrollState = listState,
                    nestedScrollEnabled = isPullEnabled,
                    loadMoreEnabled = isLoadMoreEnabled
                ) {
                    // Only bottom and horizontal content padding are set, so the first row touches
                    // the top edge of the list.
                    val bottomPadding = dimensionResource(R.dimen.dp_16)
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(
                            start = horizontalPadding,
                            end = horizontalPadding,
                            bottom = bottomPadding
                        )
                    ) {
                        // The whole two-column layout is one lazy item with a fixed key. All cards
                        // are therefore composed together rather than on demand, and the list
                        // scrolls them as a single tall item. For six works, this is one item
                        // holding two columns of three cards each.
                        item(key = "featured_works_staggered_grid") {
                            // Even-indexed works go to the left column, odd-indexed ones to the right.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(gridSpacing),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Both columns use weight 1f, so they split the row width equally
                                // after the `gridSpacing` gap between them.
                                Column(
                                    modifier = Modifier.weight(1f),
                                    verticalArrangement = Arrangement.spacedBy(gridSpacing),
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // Each column walks the full list and keeps only its own
                                    // parity. With five works, the left column gets indexes 0, 2
                                    // and 4 and the right column gets 1 and 3. An empty list
                                    // leaves both columns empty inside the single item.
                                    items.forEachIndexed { index, work ->
                                        if (index % 2 == 0) {
                                            // The avatar tap is routed to `onMediaPlay` and the
                                            // like tap to `onMediaAction`, both with the same
                                            // `work` captured for this card.
                                            RecreationFeaturedWorkItem(
                                                modifier = Modifier.fillMaxWidth(),
                                                item = work,
                                                onClick = { onMediaClick(work) },
                                                onAvatarClick = { onMediaPlay(work) },
                                                onLikeClick = { onMediaAction(work) }
                                            )
                                        }
                                    }
                                }
                                Column(
                                    modifier = Modifier.weight(1f),
                                    verticalArrangement = Arrangement.spacedBy(gridSpacing),
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // This is the second full pass over `items`, keeping odd
                                    // indexes. It mirrors the left column, so a change to the card
                                    // parameters must be made in both places.
                                    items.forEachIndexed { index, work ->
                                        if (index % 2 == 1) {
                                            RecreationFeaturedWorkItem(
                                                modifier = Modifier.fillMaxWidth(),
                                                item = work,
                                                onClick = { onMediaClick(work) },
                                                onAvatarClick = { onMediaPlay(work) },
                                                onLikeClick = { onMediaAction(work) }
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxSize(),
            emptyContent = {
                renderEmptyView(
                    emptyState = BasUiState.EmptyState(
                        message = "暂无相关作品～",
                        textColor = ColorPalette.hintText(),
                        icon = {
                            Icon(
                                painter = painterResource(emptyIconRes),
                                contentDescription = null,
                                tint = Color.Unspecified
                            )
                        }
                    )
                )
            }
        )
    }
}

/**
 * Renders six sample works in the default UI state with an idle refresh state. The other flags and
 * click callbacks keep their defaults.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000L)
fun RecreationFeaturedWorksContentPreview() {
    RecreationFeaturedWorksContent(
        items = createRecommendList(0, 6),
        basUiState = BasUiState.DefaultBasUiState,
        requestState = ListState.RefreshState.RefreshIdle,
        onRefresh = {},
        onLoadMore = {}
    )
}

/**
 * Draws the section title in bold 16sp over a full-width background. It has no click handling and
 * no parameters beyond modifier and color.
 */
@Composable
fun RecreationFeaturedWorksStickyHeader(
    modifier: Modifier = Modifier,
    backgroundColor: Color = ColorPalette.background()
) {
    val horizontalPadding = dimensionResource(R.dimen.dp_16)
    val verticalPadding = dimensionResource(R.dimen.dp_12)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(start = horizontalPadding, top = verticalPadding, end = horizontalPadding, bottom = verticalPadding),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = stringResource(R.string.txt_recreation_featured_works),
            color = ColorPalette.titleText(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Shows the header with its default modifier and background color.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000L)
fun RecreationFeaturedWorksStickyHeaderPreview() {
    RecreationFeaturedWorksStickyHeader()
}
