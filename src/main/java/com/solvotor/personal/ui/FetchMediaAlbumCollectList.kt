/*
 * Loads one page of collected albums for either view model and merges it into UI state. A call
 * first marks the request as refreshing or loading more. A plain first load with nothing shown
 * switches the whole view to a loader instead. It then fetches the page, maps items with
 * toAlbumCollect, and either replaces the list or appends to it. Page, loaded-count and total
 * fields on the view model persist between calls, so a refresh resets them and a failed load-more
 * steps the page back. Any resulting empty list shows the empty state.
 */
package com.solvotor.personal.ui

import app.carousel.BasUiState
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.personal.ui.component.toAlbumCollect
import com.solvotor.ui.widget.ListState
import kotlin.math.max

/**
 * 获取专辑列表
 * @param isRefresh 是否是刷新
 * @param isLoadMore 是否是加载更多
 * @param pageNo 页码
 */
internal suspend fun OtherPersonalVM.fetchMediaAlbumCollectList(
    isRefresh: Boolean,
    isLoadMore: Boolean,
    pageNo: String,
) {
    // If both flags are true the refresh branch wins, since when takes the first matching branch.
    when {
        isRefresh -> {
            storyPage = 1
            // Resetting the count keeps a refresh from adding onto the count left by earlier
            // pages.
            loadedStoryCount = 0
            updateState {
                it.copy(
                    mediaAlbumCollectRequestState = ListState.RefreshState.Refreshing
                )
            }
        }

        isLoadMore -> {
            updateState {
                it.copy(
                    mediaAlbumCollectRequestState = ListState.LoadMoreState.LoadingMore
                )
            }
        }

        else -> {
            // Only a first load with nothing shown gets the full-screen loader; items already on
            // screen stay visible while the page loads.
            if (uiState.value.personaDate.mediaAlbumCollects.isEmpty()) {
                //加载进度条展示
                updateState {
                    it.copy(
                        mediaAlbumCollectViewState = BasUiState.Loading
                    )
                }
            }
        }
    }
    when (val result = recreationRepository.fetchMediaAlbumCollectPage(pageNo, pageSize)) {
        is ResultWrapper.Success -> {
            // Set only on success, so selecting the tab again after a failed load retries.
            storyLoaded = true
            // A null body or null list counts as an empty page, and a null total counts as 0.
            val total = result.data?.list ?: emptyList()
            storyTotal = result.data?.total ?: 0L
            // The count is of raw items before mapNotNull drops any, so it stays comparable with
            // the server total; e.g. 20 loaded plus a page of 20 gives 40 on load-more.
            val loadedCount = if (isLoadMore) {
                loadedStoryCount + total.size
            } else {
                total.size
            }
            loadedStoryCount = loadedCount
            // Items whose toAlbumCollect returns null are left out of the shown list but were
            // still counted above.
            val rawValue = total.mapNotNull { it.toAlbumCollect() }
            updateState {
                val list = if (isLoadMore) {
                    it.personaDate.mediaAlbumCollects + rawValue
                } else {
                    rawValue
                }
                // The raw loaded count is passed, not list.size, so dropped items still count
                // toward reaching storyTotal.
                val morePages = hasMorePages(loadedCount, storyTotal, isLoadMore)
                it.copy(
                    personaDate = it.personaDate.copy(
                        mediaAlbumCollects = list
                    ),
                    mediaAlbumCollectViewState = if (list.isEmpty()) {
                        BasUiState.EmptyState("暂无数据～")
                    } else {
                        BasUiState.DefaultBasUiState
                    },
                    mediaAlbumCollectRequestState = computeStoryLoadState(
                        morePages,
                        isRefresh
                    )
                )
            }
        }

        is ResultWrapper.Failure -> {
            if (isLoadMore) {
                // Steps the page counter back by one, never below 1 (e.g. 3 becomes 2, 1 stays 1),
                // so a caller that advanced it before loading asks for the same page again.
                storyPage = max(storyPage - 1, 1)
            }
            updateState {
                it.copy(
                    mediaAlbumCollectViewState = if (it.personaDate.mediaAlbumCollects.isEmpty()) {
                        BasUiState.EmptyState("暂无数据～")
                    } else {
                        BasUiState.DefaultBasUiState
                    },
                    mediaAlbumCollectRequestState = when {
                        isRefresh -> {
                            ListState.RefreshState.RefreshFailed
                        }

                        isLoadMore -> {
                            ListState.LoadMoreState.LoadMoreFailed
                        }

                        else -> {
                            // A failed plain first load set no request state, so the existing one
                            // is kept.
                            it.mediaAlbumCollectRequestState
                        }
                    }
                )
            }
        }
    }
}

/**
 * Same flow for PersonalVM with its own albumPage, mediaWorkCount and collectionTotal fields. It
 * sets collectionEnabled on success and passes workBusinessType as the repository's second
 * argument.
 */
internal suspend fun PersonalVM.fetchMediaAlbumCollectList(
    isRefresh: Boolean,
    isLoadMore: Boolean,
    pageNo: String,
) {
    if (isRefresh) {
        albumPage = 1
        mediaWorkCount = 0
        updateState { it.copy(mediaAlbumCollectRequestState = ListState.RefreshState.Refreshing) }
    } else if (isLoadMore) {
        updateState { it.copy(mediaAlbumCollectRequestState = ListState.LoadMoreState.LoadingMore) }
    } else if (uiState.value.personaDate.mediaAlbumCollects.isEmpty()) {
        updateState { it.copy(mediaAlbumCollectViewState = BasUiState.Loading) }
    }
    when (val response = recreationRepository.fetchMediaAlbumCollectPage(pageNo, workBusinessType)) {
        is ResultWrapper.Success -> {
            collectionEnabled = true
            val pageData = response.data
            val list = pageData?.list.orEmpty()
            collectionTotal = pageData?.total ?: 0L
            // Counts raw items as above; e.g. 30 loaded plus 10 fetched on load-more gives 40,
            // while a refresh or first load gives just 10.
            val currentCount = if (isLoadMore) mediaWorkCount + list.size else list.size
            mediaWorkCount = currentCount
            val collects = list.mapNotNull { it.toAlbumCollect() }
            updateState { state ->
                val mergedCollects = if (isLoadMore) {
                    state.personaDate.mediaAlbumCollects + collects
                } else {
                    collects
                }
                val hasMore = hasMoreData(currentCount, collectionTotal, isLoadMore)
                state.copy(
                    personaDate = state.personaDate.copy(mediaAlbumCollects = mergedCollects),
                    mediaAlbumCollectViewState = if (mergedCollects.isEmpty()) BasUiState.EmptyState("暂无数据～") else BasUiState.DefaultBasUiState,
                    mediaAlbumCollectRequestState = resolveListState(hasMore, isRefresh),
                )
            }
        }

        is ResultWrapper.Failure -> {
            if (isLoadMore) {
                // Same step-back as above, never below 1.
                albumPage = (albumPage - 1).coerceAtLeast(1)
            }
            updateState { state ->
                state.copy(
                    mediaAlbumCollectViewState = if (state.personaDate.mediaAlbumCollects.isEmpty()) BasUiState.EmptyState("暂无数据～") else BasUiState.DefaultBasUiState,
                    mediaAlbumCollectRequestState = when {
                        isRefresh -> ListState.RefreshState.RefreshFailed
                        isLoadMore -> ListState.LoadMoreState.LoadMoreFailed
                        else -> state.mediaAlbumCollectRequestState
                    },
                )
            }
        }
    }
}
