/*
 * Maps between pager pages and the pair of primary tab and collection sub tab, and lays out the
 * personal pager. Page 0 is the creation tab and page n from 1 up is collection sub tab n-1, so
 * tabToPage(1, 2) = 3, and pageFlag(3) = 1 with previousPageIndex(3) = 2 lead back; tabToPage
 * ignores subTab when tab is 0, and any other tab counts as collection. PersonalTabPagerArea picks
 * each page's content by index and routes taps to the callbacks and navigators it is given.
 */
package com.solvotor.personal.ui.component

import android.app.Activity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import app.carousel.BaseView
import app.carousel.BasUiState
import app.navigation.MediaNavigator
import app.navigation.ProfileNavigator
import app.navigation.WorkNavigator
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.personal.ui.PersonaDate
import com.solvotor.personal.ui.StoryItem
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState

/** Page 0 is the creation tab, pages 1.. are the collection sub tabs. */
fun getPageCount(): Int = 1 + collectionSubTabs.size

/** The primary tab (0 creation, 1 collection) of a pager page. */
fun pageFlag(page: Int): Int = if (page <= 0) 0 else 1

/** The collection sub tab of a pager page (0 for the creation page). */
fun previousPageIndex(page: Int): Int = (page - 1).coerceAtLeast(0)

/** The pager page of a primary tab and collection sub tab. */
fun tabToPage(tab: Int, subTab: Int): Int = if (tab == 0) 0 else 1 + subTab

/**
 * The pages under the sticky tab row of a personal page: my works (tap opens, long press on a
 * published work asks to delete it), then my collected roles/stories, albums and media works.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PersonalTabPagerArea(
    personaDate: PersonaDate,
    worksViewState: BasUiState,
    collectionsViewState: BasUiState,
    mediaAlbumCollectViewState: BasUiState,
    mediaWorkCollectViewState: BasUiState,
    mediaAlbumCollectRequestState: ListState,
    mediaWorkCollectRequestState: ListState,
    loadMoreWorkState: RefreshLayoutState,
    loadMoreCollectionState: RefreshLayoutState,
    pagerState: PagerState,
    nestedScrollConnection: NestedScrollConnection,
    onFuSettingsClick: () -> Unit,
    onFollowClick: () -> Unit,
    onLikeClick: () -> Unit,
    onCollectClick: () -> Unit,
    onStoryFavoriteChange: (StoryItem) -> Unit,
    onStoryClick: (StoryItem) -> Unit,
    onWorkClick: (RecommendMediaWorkRespVO) -> Unit,
    onArtWorksNavigateToDetail: (Int, String, String) -> Unit,
    mediaNavigator: MediaNavigator,
    workNavigator: WorkNavigator,
    navigateToOtherUserProfile: ProfileNavigator,
    entranceHeight: Dp,
    modifier: Modifier = Modifier,
) {
    // Null when the context is not an Activity; the album and work taps below then do nothing.
    val activity = LocalContext.current as? Activity
    // The pager gets the same nested scroll connection as the enclosing list. Page 2 shows
    // collected albums, and every page from 3 up shows collected media works.
    HorizontalPager(
        state = pagerState,
        modifier = modifier.nestedScroll(nestedScrollConnection),
    ) { page ->
        when (page) {
            // Only load-more is enabled on the works page, and it calls onFuSettingsClick;
            // BaseView gets worksViewState and wraps the grid.
            0 -> BaseView(
                state = worksViewState,
                content = {
                    RefreshLayout(
                        modifier = Modifier.fillMaxSize(),
                        state = loadMoreWorkState,
                        pullDownEnabled = false,
                        onLoadMore = onFuSettingsClick,
                    ) { state ->
                        with(PersonalGridContent(personaDate.works, 1, onStoryClick, onStoryFavoriteChange)) {
                            // refreshContent is called on the grid content object brought into
                            // scope by with, and receives the refresh layout's state.
                            refreshContent(state)
                        }
                    }
                },
            )

            // The third argument is a no-op here, and the trailing lambda fills the slot page 0
            // gives onStoryFavoriteChange. Worked: a null type defaults to 2, giving chat type 1;
            // type 3 gives 2; the id is passed as its decimal string.
            1 -> BaseView(
                state = collectionsViewState,
                content = {
                    RefreshLayout(
                        modifier = Modifier.fillMaxSize(),
                        state = loadMoreCollectionState,
                        pullDownEnabled = false,
                        onLoadMore = onFollowClick,
                    ) { state ->
                        with(PersonalGridContent(personaDate.collections, 2, {}) { story ->
                            // A collect's type is its businessType (2 a role, 3 a story), one above the chat's type.
                            onArtWorksNavigateToDetail((story.type ?: 2L).toInt() - 1, story.id.toString(), story.thumbnailUrl)
                        }) { refreshContent(state) }
                    }
                },
            )

            // An album tap opens its owner's personal centre with the userId as a string; the
            // open-source tap opens that user's images with userId as a Long. Both collect pages
            // use entranceHeight as refreshDistance, and the media-work page that follows opens
            // work details only when both the activity and work.id are non-null.
            2 -> PersonalMediaAlbumCollectTabContent(
                items = personaDate.mediaAlbumCollects,
                viewState = mediaAlbumCollectViewState,
                requestState = mediaAlbumCollectRequestState,
                onLoadMore = onLikeClick,
                refreshDistance = entranceHeight,
                onAlbumClick = { album ->
                    activity?.let { navigateToOtherUserProfile.openPersonalCenter(it, album.userId.toString(), true, null) }
                },
                onAlbumOpenSourceClick = { album, _ ->
                    activity?.let { workNavigator.openPersonalImages(it, album.userId.toLong()) }
                },
            )

            else -> PersonalMediaWorkCollectTabContent(
                items = personaDate.mediaWorkCollects,
                viewState = mediaWorkCollectViewState,
                requestState = mediaWorkCollectRequestState,
                onLoadMore = onCollectClick,
                refreshDistance = entranceHeight,
                onAlbumClick = { work ->
                    val workId = work.id
                    if (activity != null && workId != null) workNavigator.openWorkDetails(activity, workId, false, 0L)
                },
                onAlbumOpenSourceClick = onWorkClick,
            )
        }
    }
}
