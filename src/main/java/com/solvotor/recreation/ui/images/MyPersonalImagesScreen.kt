/*
 * Builds a personal images profile page in Compose: a top bar with a publish chip sits over one
 * LazyColumn. The list's first item is a header with user info, the album title, the album gallery
 * or an empty card, and the related works count; its second item hosts the related works list. The
 * header's measured height is kept in state and passed, with the outer list state, to a nested
 * scroll connection on the related works item, so scrolling inside that list is coordinated with
 * the outer page. All data comes from PersonalImagesUiState, and user actions are forwarded
 * through callbacks.
 */
package com.solvotor.recreation.ui.images

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.theme.ColorPalette
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

/**
 * Preview that renders both sections in their empty states on a dark background, so the album
 * empty card and the related works empty card can be checked without data.
 */
@Preview(showBackground = true, backgroundColor = 0xFF040B1C)
@Composable
private fun MyPersonalImagesScreenEmptyPreview() {
    MyPersonalImagesScreen(
        uiState = PersonalImagesUiState(
            isOwner = true,
            nickname = "Doris",
            certifyTag = "影视美术",
            albumViewState = BasUiState.EmptyState("暂无影像，快去发布自己的影像吧～"),
            relatedWorksViewState = BasUiState.EmptyState("暂无相关作品，快去发布自己的作品吧～"),
        ),
    )
}

/**
 * Holds no data of its own beyond scroll and measured layout state: it reads uiState and reports
 * clicks. Every callback defaults to a no-op so previews can leave them out, and onAlbumClick
 * receives an Int supplied by the gallery.
 */
@Composable
fun MyPersonalImagesScreen(
    uiState: PersonalImagesUiState,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onRelatedPublishClick: () -> Unit = {},
    onEditClick: () -> Unit = {},
    onRelatedWorksRetryClick: () -> Unit = {},
    onRelatedWorksFooterClick: () -> Unit = {},
    onAlbumClick: (Int) -> Unit = {},
    onLeftItemClick: (RecommendMediaWorkRespVO) -> Unit = {},
    onRightItemClick: (RecommendMediaWorkRespVO) -> Unit = {},
    onUserInfoClick: () -> Unit = {},
) {
    // Outer list state, read both by pageIsAtTop and by the nested scroll connection, so both see
    // this one instance.
    val pageListState = rememberLazyListState()
    // Remembered here rather than inside the section so the top check below can read the inner
    // list's position.
    val relatedWorksListState = rememberLazyListState()
    // Holds the header's height in pixels and stays 0f until the header is first laid out.
    val headerHeightPx = remember { mutableFloatStateOf(0f) }
    // True only when both lists sit at item 0 with offset 0; one pixel of scroll in either list
    // makes it false. derivedStateOf limits recomposition to changes of that Boolean rather than
    // every offset change, and the remember keys rebuild it if either list state object is
    // replaced.
    val pageIsAtTop = remember(pageListState, relatedWorksListState) {
        derivedStateOf {
            pageListState.firstVisibleItemIndex == 0 &&
                pageListState.firstVisibleItemScrollOffset == 0 &&
                relatedWorksListState.firstVisibleItemIndex == 0 &&
                relatedWorksListState.firstVisibleItemScrollOffset == 0
        }
    }
    // Reading floatValue here makes this composable recompose when the header height changes, so
    // the connection is obtained again with the new height; on the first frame it gets 0f.
    val nestedScrollConnection = rememberPersonalImagesRelatedWorksNestedScrollConnection(
        headerHeightPx.floatValue,
        pageListState,
    )

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Drawn first in the Box so the column below paints over it.
        PersonalImagesPageBackground()
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The publish chip is shown selected only when uiState.albums has at least one entry.
            PersonalImagesBackTopBar(
                onBackClick = onBackClick,
                trailingContent = {
                    PersonalImagesPublishChip(
                        onClick = onRelatedPublishClick,
                        selected = uiState.albums.isNotEmpty(),
                    )
                },
            )
            // The page scrolls as a two-item list, and the keyed items keep their identity across
            // recompositions.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = pageListState,
            ) {
                item(key = "page_header") {
                    Column(
                        // The measured header height feeds the nested scroll connection.
                        modifier = Modifier.fillMaxWidth().onGloballyPositioned {
                            // Measures the whole header column, including its spacers and the
                            // bottom padding under the related works title, so the connection gets
                            // the full height that must scroll away.
                            headerHeightPx.floatValue =
                                it.size.height.toFloat()
                        },
                    ) {
                        PersonalImagesUserInfoRow(
                            modifier = Modifier.padding(
                                horizontal = dimensionResource(
                                    R.dimen.dp_20,
                                ),
                            ).padding(top = dimensionResource(R.dimen.dp_8)),
                            avatarUrl = uiState.avatarUrl,
                            nickname = uiState.nickname,
                            certifyTag = uiState.certifyTag,
                            onClick = onUserInfoClick,
                        )
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                        MyPersonalImagesAlbumTitleRow(
                            totalViewCount = uiState.totalViewCount,
                            onEditClick = onEditClick,
                            modifier = Modifier.padding(
                                horizontal = dimensionResource(
                                    R.dimen.dp_20,
                                ),
                            ),
                        )
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                        // The branch is picked by the album list itself, not by albumViewState: a
                        // non-empty list shows the gallery whatever the view state says.
                        if (uiState.albums.isNotEmpty()) {
                            PersonalImagesAlbumGallery(
                                albums = uiState.albums,
                                onAlbumClick = onAlbumClick,
                            )
                        } else {
                            // The safe cast yields null for any state that is not EmptyState, so,
                            // for example, a loading state with no albums still shows the default
                            // text.
                            val message =
                                (uiState.albumViewState as? BasUiState.EmptyState)?.message
                                    ?: "暂无影像，快去发布自己的影像吧～"
                            // Tapping the empty album card fires the same edit callback as the
                            // pencil icon in the title row.
                            MyPersonalImagesAlbumEmptyCard(
                                text = message,
                                horizontalPadding = dimensionResource(R.dimen.dp_20),
                                onClick = onEditClick,
                            )
                        }
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                        // The related works count lives inside the header item, so it scrolls away
                        // together with the header.
                        MyPersonalImagesRelatedWorksHeader(
                            total = uiState.relatedWorksTotal,
                            modifier = Modifier.padding(
                                horizontal = dimensionResource(
                                    R.dimen.dp_20,
                                ),
                            ).padding(bottom = dimensionResource(R.dimen.dp_12)),
                        )
                    }
                }

                item(key = "related_works_content") {
                    // fillParentMaxHeight sizes this item to the outer list's viewport height,
                    // giving the inner list a bounded height so it can scroll on its own.
                    // nestedScroll then lets the connection, which also holds the outer list
                    // state, receive the inner list's scroll deltas before and after the inner
                    // list consumes them.
                    PersonalImagesRelatedWorksSection(
                        relatedWorksViewState = uiState.relatedWorksViewState,
                        relatedWorks = uiState.relatedWorks,
                        relatedWorksRequestState = uiState.relatedWorksRequestState,
                        isRefreshing = pageIsAtTop.value,
                        relatedWorksListState = relatedWorksListState,
                        horizontalPadding = dimensionResource(R.dimen.dp_16),
                        itemSpacing = dimensionResource(R.dimen.dp_12),
                        onRefresh = onRelatedWorksRetryClick,
                        onLoadMore = onRelatedWorksFooterClick,
                        onItemClick = onLeftItemClick,
                        onLikeClick = onRightItemClick,
                        modifier = Modifier.fillParentMaxHeight()
                            .nestedScroll(nestedScrollConnection),
                        emptyContent = { emptyState ->
                            MyPersonalImagesRelatedWorksEmptyCard(
                                text = emptyState.message,
                                horizontalPadding = dimensionResource(R.dimen.dp_16),
                                onPublishClick = onRelatedPublishClick,
                            )
                        },
                    )
                }
            }
        }
    }
}

/**
 * Title row for the album area. The view count and its leading spacer appear only when
 * totalViewCount is above zero, so a count of 0 leaves the title followed directly by the weighted
 * spacer.
 */
@Composable
private fun MyPersonalImagesAlbumTitleRow(
    totalViewCount: Int,
    onEditClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "Ta的影像集",
            color = ColorPalette.primaryTextColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        if (totalViewCount > 0) {
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
            Text(
                text = "${totalViewCount.toInt().formatCount()}浏览",
                color = ColorPalette.secondaryTextColor(),
                fontSize = 12.sp,
            )
        }
        // The weighted spacer takes all leftover width, which pins the edit icon to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        // Color.Unspecified keeps the drawable's own colors instead of tinting it.
        Icon(
            painter = painterResource(R.drawable.ic_images_edit),
            contentDescription = "编辑",
            tint = Color.Unspecified,
            modifier = Modifier.size(dimensionResource(R.dimen.dp_20)).debouncedClick(onClick = onEditClick),
        )
    }
}

/**
 * Fixed-height empty card for the album area; the whole inset card acts as one click target.
 */
@Composable
private fun MyPersonalImagesAlbumEmptyCard(
    text: String,
    horizontalPadding: androidx.compose.ui.unit.Dp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. The outer padding comes first, so the border, clip, background
    // and click area are all inset by horizontalPadding. Clipping before the background keeps the
    // fill inside the rounded corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding)
            .height(dimensionResource(R.dimen.dp_148))
            .border(
                width = dimensionResource(R.dimen.dp_1),
                color = ColorPalette.borderColor(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
            )
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
            .background(ColorPalette.cardBackground())
            .debouncedClick(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription marks the illustration as decorative, so accessibility
            // services skip it.
            Image(
                painter = painterResource(R.drawable.ic_images_empty_small),
                contentDescription = null,
                modifier = Modifier.size(
                    width = dimensionResource(R.dimen.dp_48),
                    height = dimensionResource(R.dimen.dp_32),
                ),
            )
            Text(
                text = text,
                color = ColorPalette.secondaryTextColor(),
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Prints the Long total as-is in parentheses, so zero shows as (0). Unlike the view count, it gets
 * no formatCount formatting.
 */
@Composable
private fun MyPersonalImagesRelatedWorksHeader(
    total: Long,
    modifier: Modifier = Modifier,
) {
    Text(
        text = "相关作品 ($total)",
        modifier = modifier,
        color = ColorPalette.primaryTextColor(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * Empty state for related works, with the message on the left and a publish button on the right.
 */
@Composable
private fun MyPersonalImagesRelatedWorksEmptyCard(
    text: String,
    horizontalPadding: androidx.compose.ui.unit.Dp,
    onPublishClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding is applied twice: the first insets the bordered card from the screen edges, and the
    // last pads the content inside the border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding)
            .border(
                width = dimensionResource(R.dimen.dp_1),
                color = ColorPalette.borderColor(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
            )
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
            .background(ColorPalette.cardBackground())
            .padding(
                horizontal = dimensionResource(R.dimen.dp_16),
                vertical = dimensionResource(R.dimen.dp_20),
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all width left after the spacer and button, so a long message
        // wraps instead of pushing the button off screen.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = ColorPalette.secondaryTextColor(),
            fontSize = 12.sp,
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
        // The clip comes before the background and the click so both follow the pill shape. The
        // inner padding comes after the click, so the padded area is part of the tap target.
        Box(
            modifier = Modifier
                .height(dimensionResource(R.dimen.dp_24))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                .background(ColorPalette.chipBackground())
                .debouncedClick(onClick = onPublishClick)
                .padding(horizontal = dimensionResource(R.dimen.dp_12)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "去发布",
                style = TextStyle(
                    color = ColorPalette.primaryTextColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                ),
            )
        }
    }
}
