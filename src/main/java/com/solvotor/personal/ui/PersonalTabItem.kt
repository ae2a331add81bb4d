/*
 * Renders one pager page of the personal tab as a single lazy-list item. The constructor collects
 * pager and nested-scroll state, the view model, navigators, height fractions and state holders.
 * ItemContent reads the current PersonalUiState, passes its view and request states into
 * PersonalTabPagerArea, and routes that area's callbacks to vm.onEvent, to selectedStory or to the
 * supplied onStoryClick. It must run inside a LazyItemScope because it sizes itself with
 * fillParentMaxHeight.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.unit.Dp

import app.navigation.MediaNavigator
import app.navigation.ProfileNavigator
import app.navigation.WorkNavigator

import com.solvotor.personal.ui.component.PersonalTabPagerArea

/**
 * state, selectedStory and entranceHeight are held as Compose state objects rather than plain
 * values. Reading them during composition means later changes recompose the item. selectedStory is
 * only written here, so whoever observes it sees the story tapped in the pager area.
 */
class PersonalTabItem(
    private val pagerState: PagerState,
    private val nestedScrollConnection: NestedScrollConnection,
    private val vm: PersonalVM,
    private val onStoryClick: (Int, String, String) -> Unit,
    private val mediaNavigator: MediaNavigator,
    private val workNavigator: WorkNavigator,
    private val profileNavigator: ProfileNavigator,
    private val pageIndex: Int,
    private val firstFraction: Float,
    private val otherFraction: Float,
    private val state: State<PersonalUiState>,
    private val selectedStory: MutableState<StoryItem?>,
    private val entranceHeight: State<Dp>
) {
    /**
     * The page's height is a fraction of the parent list's height. Page 0 uses firstFraction and
     * every other page uses otherFraction, so with otherFraction 0.8f, page 2 fills 80% of the
     * viewport.
     */
    @Composable
    fun LazyItemScope.ItemContent() {
        // A single read gives every field from one consistent snapshot.
        val uiState = state.value
        // Favorite changes send OnStoryClick with the story's id, status, type and thumbnail.
        // Artwork detail navigation goes straight to the constructor's onStoryClick.
        PersonalTabPagerArea(
            personaDate = uiState.personaDate,
            worksViewState = uiState.worksViewState,
            collectionsViewState = uiState.collectionsViewState,
            mediaAlbumCollectViewState = uiState.mediaAlbumCollectViewState,
            mediaWorkCollectViewState = uiState.mediaWorkCollectViewState,
            mediaAlbumCollectRequestState = uiState.mediaAlbumCollectRequestState,
            mediaWorkCollectRequestState = uiState.mediaWorkCollectRequestState,
            loadMoreWorkState = uiState.loadMoreWorkState,
            loadMoreCollectionState = uiState.loadMoreCollectionState,
            pagerState = pagerState,
            nestedScrollConnection = nestedScrollConnection,
            onFuSettingsClick = { vm.onEvent(ProfileEvent.OnWorkLoadMore) },
            onFollowClick = { vm.onEvent(ProfileEvent.OnCollectionLoadMore) },
            onLikeClick = { vm.onEvent(ProfileEvent.OnMediaAlbumCollectLoadMore) },
            onCollectClick = { vm.onEvent(ProfileEvent.OnMediaWorkCollectLoadMore) },
            onStoryFavoriteChange = { story ->
                vm.onEvent(
                    ProfileEvent.OnStoryClick(
                        storyId = story.id,
                        status = story.status,
                        type = story.type,
                        cover = story.thumbnailUrl
                    )
                )
            },
            onStoryClick = { story ->
                selectedStory.value = story
            },
            onWorkClick = { item ->
                vm.onEvent(ProfileEvent.ToggleMediaWorkCollectLike(item))
            },
            onArtWorksNavigateToDetail = onStoryClick,
            mediaNavigator = mediaNavigator,
            workNavigator = workNavigator,
            navigateToOtherUserProfile = profileNavigator,
            entranceHeight = entranceHeight.value,
            modifier = Modifier.fillParentMaxHeight(
                if (pageIndex == 0) firstFraction else otherFraction
            )
        )
    }
}
