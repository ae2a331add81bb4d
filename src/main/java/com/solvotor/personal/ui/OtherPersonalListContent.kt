/*
 * Renders the body item of a personal profile list inside a LazyItemScope and picks one of two
 * layouts from uiState.value.isOther. When isOther is true, it shows a single works list that
 * scrolls through worksNestedScrollConnection and asks the view model for more works on load-more.
 * Otherwise it passes the full set of view and request states to a tab pager, whose height also
 * depends on headerOffset. User actions reach the view model only as PersonalEvent values passed
 * to viewModel.onEvent.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Dp

import app.carousel.BasUiState
import app.navigation.MediaNavigator
import app.navigation.ProfileNavigator
import app.navigation.WorkNavigator

import com.solvotor.personal.ui.component.OtherPersonalWorksRefreshLayout
import com.solvotor.personal.ui.component.PersonalTabPagerArea

/**
 * Content section of personal screen
 */
@Composable
fun LazyItemScope.OtherPersonalListContent(
    maxHeight: Float,
    worksNestedScrollConnection: NestedScrollConnection,
    pagerState: androidx.compose.foundation.pager.PagerState,
    viewModel: OtherPersonalVM,
    onItemAction: (Int, String, String) -> Unit,
    mediaNavigator: MediaNavigator,
    workNavigator: WorkNavigator,
    profileNavigator: ProfileNavigator,
    selectedTabIndex: Int,
    uiState: State<OtherPersonalUiState>,
    listState: LazyListState,
    basUiState: BasUiState,
    headerOffset: State<Float>,
    selectedStory: MutableState<StoryItem?>,
    insetState: State<Dp>
) {
    // The branch is checked again on each recomposition, so a change in isOther replaces the whole
    // subtree rather than updating it.
    if (uiState.value.isOther) {
        // fillParentMaxHeight treats maxHeight as a fraction of the parent lazy list's height, so
        // 0.8 makes the box 80% of it. Clipping keeps the list from drawing outside those bounds,
        // and nestedScroll sends inner scroll deltas through the shared connection.
        Box(
            modifier = Modifier
                .fillParentMaxHeight(maxHeight)
                .clip(RectangleShape)
                .nestedScroll(worksNestedScrollConnection),
            contentAlignment = Alignment.TopStart
        ) {
            // Pull-to-refresh is off here (refreshEnabled is false and onRefresh does nothing),
            // while load-more stays on and sends OnWorksLoadMore. The same listState goes both to
            // contentScrollState and to ListContentItem, so the layout watches the list that
            // ListContentItem draws.
            OtherPersonalWorksRefreshLayout(
                requestState = uiState.value.worksRequestState,
                refreshEnabled = false,
                onRefresh = { },
                onLoadMore = { viewModel.onEvent(PersonalEvent.OnWorksLoadMore) },
                contentScrollState = listState,
                modifier = Modifier.fillMaxSize(),
                enableLoadMore = true,
                content = {
                    ListContentItem(
                        basUiState = basUiState,
                        listState = listState,
                        viewModel = viewModel,
                        uiState = uiState
                    ).Content()
                }
            )
        }
    } else {
        // Reading headerOffset.value during composition subscribes this branch to header offset
        // changes, so the pager height is computed again as that value changes.
        val topControlsBasePadding = headerOffset.value
        // The pager receives a snapshot of uiState fields, and most callbacks become PersonalEvent
        // values. onStoryClick only stores the story in selectedStory. The height fraction is
        // maxHeight on tab 0 and the header offset on every other tab; with selectedTabIndex 2 and
        // headerOffset 0.6, the pager fills 60% of the parent height.
        PersonalTabPagerArea(
            personaDate = uiState.value.personaDate,
            worksViewState = uiState.value.worksViewState,
            collectionsViewState = uiState.value.collectionsViewState,
            mediaAlbumCollectViewState = uiState.value.mediaAlbumCollectViewState,
            mediaWorkCollectViewState = uiState.value.mediaWorkCollectViewState,
            mediaAlbumCollectRequestState = uiState.value.mediaAlbumCollectRequestState,
            mediaWorkCollectRequestState = uiState.value.mediaWorkCollectRequestState,
            loadMoreWorkState = uiState.value.loadMoreWorkState,
            loadMoreCollectionState = uiState.value.loadMoreCollectionState,
            pagerState = pagerState,
            nestedScrollConnection = worksNestedScrollConnection,
            onFuSettingsClick = { viewModel.onEvent(PersonalEvent.OnWorksLoadMore) },
            onFollowClick = { viewModel.onEvent(PersonalEvent.OnCollectionLoadMore) },
            onLikeClick = { viewModel.onEvent(PersonalEvent.OnMediaAlbumCollectLoadMore) },
            onCollectClick = { viewModel.onEvent(PersonalEvent.OnMediaWorkCollectLoadMore) },
            onStoryFavoriteChange = {
                viewModel.onEvent(PersonalEvent.OnStoryClick(
                    storyId = it.id,
                    status = it.status,
                    type = it.type,
                    cover = it.thumbnailUrl
                ))
            },
            onStoryClick = {
                selectedStory.value = it
            },
            onWorkClick = { viewModel.onEvent(PersonalEvent.ToggleMediaWorkCollectLike(item = it)) },
            onArtWorksNavigateToDetail = onItemAction,
            mediaNavigator = mediaNavigator,
            workNavigator = workNavigator,
            navigateToOtherUserProfile = profileNavigator,
            entranceHeight = insetState.value,
            modifier = Modifier
                .fillParentMaxHeight(
                    fraction = if (selectedTabIndex == 0) maxHeight else topControlsBasePadding
                )
        )
    }
}
