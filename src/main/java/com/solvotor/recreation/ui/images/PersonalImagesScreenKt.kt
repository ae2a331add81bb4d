/*
 * Builds a profile-style page with a user info header, an album gallery and a related-works
 * section, all inside one outer LazyColumn placed under a fixed top bar. The outer list has two
 * keyed items. The header item measures its own height after each layout and writes it into a
 * shared float state, which becomes the collapse limit of the nested-scroll connection. The
 * related-works item fills the list's viewport height and receives its scroll events through that
 * same connection. A derived flag that is true only when both the outer list and the related-works
 * list sit at their very top is passed to the section. All content comes from the UI state and
 * every action is forwarded to a caller-supplied callback.
 */
package com.solvotor.recreation.ui.images

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.createRecommendList
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.resource.R

import app.carousel.BasUiState
import app.carousel.DefaultEmptyView as renderEmptyView
import app.theme.ColorPalette

/**
 * Apart from scroll state, every piece of content comes from uiState and every user action goes to
 * a callback. Each callback defaults to a no-op, so the preview can omit all of them.
 */
@Composable
internal fun PersonalImagesScreen(
    uiState: PersonalImagesUiState,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {},
    onFollow: () -> Unit = {},
    onEdit: () -> Unit = {},
    onAdd: () -> Unit = {},
    onBack: () -> Unit = {},
    onRefresh: () -> Unit = {},
    onTabSelected: (Int) -> Unit = {},
    onMediaClick: (RecommendMediaWorkRespVO) -> Unit = {},
    onMediaLongClick: (RecommendMediaWorkRespVO) -> Unit = {},
) {
    // Two separate list states: one for the outer page list and one handed down to the
    // related-works section, so each keeps its own scroll position across recompositions.
    val listState = rememberLazyListState()
    val relatedListState = rememberLazyListState()

    // Holds the header's measured height in pixels and starts at 0 until the first layout writes
    // it. floatValue is read during composition below, so a new measured height triggers
    // recomposition with a fresh collapse limit.
    val headerHeight = remember { mutableFloatStateOf(0f) }
    // Resolved once in composition and passed to the list builder as plain Dp values.
    val dp20 = dimensionResource(R.dimen.dp_20)
    val dp24 = dimensionResource(R.dimen.dp_24)
    val dp16 = dimensionResource(R.dimen.dp_16)
    val dp12 = dimensionResource(R.dimen.dp_12)

    // Keyed on both list states, so the derived state is rebuilt if either one is replaced.
    // Because of derivedStateOf, readers recompose only when the Boolean flips, not on every
    // scrolled pixel. Example: outer list at index 0 with offset 0 but related list scrolled by
    // 40px gives false.
    val isCollapsed = remember(listState, relatedListState) {
        derivedStateOf {
            isAtTop(listState, relatedListState)
        }
    }

    // Receives 0 as the limit on the first frame, before the header has been measured.
    val collapseAwareConnection = rememberPersonalImagesRelatedWorksNestedScrollConnection(
        maxCollapsePx = headerHeight.floatValue,
        outerListState = listState,
    )

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Emitted first inside the Box, so it is drawn beneath the column that follows.
        PersonalImagesPageBackground()

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The top bar sits outside the LazyColumn, so it never scrolls away. Its trailing
            // action is composed only when the viewer is not the owner.
            PersonalImagesBackTopBar(
                onBackClick = onRetry,
                trailingContent = {
                    if (!uiState.isOwner) {
                        PersonalImagesCollectAction(
                            collected = uiState.isCollected,
                            onCollectClick = onEdit,
                        )
                    }
                },
            )

            // fillMaxSize inside the Column takes the height left below the top bar.
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
            ) {
                buildListContent(
                    headerHeight = headerHeight,
                    uiState = uiState,
                    dp20 = dp20,
                    onFollow = onFollow,
                    dp24 = dp24,
                    onTabSelected = onTabSelected,
                    onAdd = onAdd,
                    relatedListState = relatedListState,
                    dp16 = dp16,
                    dp12 = dp12,
                    onBack = onBack,
                    onRefresh = onRefresh,
                    onMediaClick = onMediaClick,
                    onMediaLongClick = onMediaLongClick,
                    collapseAwareConnection = collapseAwareConnection,
                    isCollapsed = isCollapsed,
                )
            }
        }
    }
}

/**
 * True only when both lists show their first item at zero offset; any scroll in either list makes
 * it false.
 */
private fun isAtTop(
    outerListState: LazyListState,
    relatedListState: LazyListState,
): Boolean {
    return outerListState.firstVisibleItemIndex == 0 &&
        outerListState.firstVisibleItemScrollOffset == 0 &&
        relatedListState.firstVisibleItemIndex == 0 &&
        relatedListState.firstVisibleItemScrollOffset == 0
}

/**
 * Emits exactly two items with fixed keys, the header and the related-works section.
 */
private fun androidx.compose.foundation.lazy.LazyListScope.buildListContent(
    headerHeight: MutableFloatState,
    uiState: PersonalImagesUiState,
    dp20: Dp,
    onFollow: () -> Unit,
    dp24: Dp,
    onTabSelected: (Int) -> Unit,
    onAdd: () -> Unit,
    relatedListState: LazyListState,
    dp16: Dp,
    dp12: Dp,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onMediaClick: (RecommendMediaWorkRespVO) -> Unit,
    onMediaLongClick: (RecommendMediaWorkRespVO) -> Unit,
    collapseAwareConnection: NestedScrollConnection,
    isCollapsed: State<Boolean>,
) {
    // Every layout pass copies the header's pixel height into the shared state. Example: a header
    // measured at 612px sets the collapse limit to 612f on the next composition.
    item(key = "page_header") {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { headerHeight.floatValue = it.size.height.toFloat() }
        ) {
            // Owners get null here instead of an empty lambda, so no follow action is composed for
            // them.
            val trailingContent: (@Composable () -> Unit)? = if (uiState.isOwner) null else {
                { PersonalImagesFollowAction(uiState.followStatus, onAdd) }
            }
            PersonalImagesUserInfoRow(
                avatarUrl = uiState.avatarUrl,
                nickname = uiState.nickname,
                certifyTag = uiState.certifyTag,
                modifier = Modifier
                    .padding(horizontal = dp20)
                    .padding(top = R.dimen.dp_8.run { dimensionResource(this) }),
                onClick = onFollow,
                trailing = trailingContent,
            )

            Spacer(Modifier.height(dp24))
            PersonalImagesGuestAlbumTitleRow(
                totalViewCount = uiState.totalViewCount,
                modifier = Modifier.padding(horizontal = dp20),
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))
            // Three outcomes: with albums, the gallery shows. With no albums and not loading, the
            // empty view shows in a fixed-height box. With no albums while loading, nothing shows,
            // so the measured header is shorter until data arrives.
            if (uiState.albums.isNotEmpty()) {
                PersonalImagesAlbumGallery(
                    albums = uiState.albums,
                    onAlbumClick = onTabSelected,
                )
            } else if (uiState.albumViewState !is BasUiState.Loading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dp20)
                        .height(R.dimen.dp_234.run { dimensionResource(this) }),
                    contentAlignment = Alignment.Center,
                ) {
                    renderEmptyView(
                        emptyState = BasUiState.EmptyState(
                            message = "暂时没有影像～",
                            textColor = ColorPalette.textSecondary(),
                        )
                    )
                }
            }
            // Spacing before the related-works title, which closes the header item.
            Spacer(Modifier.height(dp24))
            PersonalImagesGuestRelatedWorksHeader(
                totalCount = uiState.relatedWorksTotal,
                modifier = Modifier
                    .padding(horizontal = dp20)
                    .padding(bottom = dimensionResource(R.dimen.dp_12)),
            )
        }
    }

    // fillParentMaxHeight sizes the section to the outer list's viewport height, so it covers the
    // screen once the header has scrolled off. nestedScroll places the connection above the
    // section's scrolling content, so that content's scroll deltas are offered to it.
    item(key = "related_works_content") {
        PersonalImagesRelatedWorksSection(
            relatedWorksViewState = uiState.relatedWorksViewState,
            relatedWorks = uiState.relatedWorks,
            relatedWorksRequestState = uiState.relatedWorksRequestState,
            isRefreshing = isCollapsed.value,
            relatedWorksListState = relatedListState,
            horizontalPadding = dp16,
            itemSpacing = dp12,
            onRefresh = onBack,
            onLoadMore = onRefresh,
            onItemClick = onMediaClick,
            onLikeClick = onMediaLongClick,
            modifier = Modifier
                .fillParentMaxHeight()
                .nestedScroll(collapseAwareConnection),
        )
    }
}

/**
 * Preview on a dark background with sample data. albumViewState is not Loading and the placeholder
 * albums are non-empty, so the gallery branch renders.
 */
@Preview(showBackground = true, backgroundColor = 0xFF040B1C)
@Composable
fun PersonalImagesScreenPreview() {
    PersonalImagesScreen(
        uiState = PersonalImagesUiState(
            nickname = "Lumi",
            certifyTag = "影视美术",
            followStatus = VideoFeedFollowStatus.FOLLOWED,
            isCollected = true,
            totalViewCount = 163000,
            albums = createPlaceholderAlbums(),
            albumViewState = BasUiState.DefaultBasUiState,
            relatedWorks = createRecommendList(start = 0, count = 4),
            relatedWorksTotal = 9L,
            relatedWorksViewState = BasUiState.DefaultBasUiState,
        )
    )
}

/**
 * Album section title followed by the total view count, formatted through formatCount with a fixed
 * suffix.
 */
@Composable
private fun PersonalImagesGuestAlbumTitleRow(
    totalViewCount: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "Ta的影像集",
            color = ColorPalette.textPrimary(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.width(R.dimen.dp_16.run { dimensionResource(this) }))
        Text(
            text = "${totalViewCount.formatCount()}浏览",
            color = ColorPalette.textSecondary(),
            fontSize = 12.sp,
        )
    }
}

@Composable
private fun PersonalImagesGuestRelatedWorksHeader(
    totalCount: Long,
    modifier: Modifier = Modifier,
) {
    // The count appears in parentheses only when it is positive; zero or a negative total shows
    // the bare title. Example: 9 renders the title followed by (9).
    Text(
        text = if (totalCount > 0) "相关作品 ($totalCount)" else "相关作品",
        modifier = modifier,
        color = ColorPalette.textPrimary(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
}
