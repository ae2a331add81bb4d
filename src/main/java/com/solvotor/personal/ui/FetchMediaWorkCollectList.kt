/*
 * Loads one page of collected media works for either view model and merges it into UI state. It
 * starts the same three ways as the album loader: refreshing, loading more, or a full loader when
 * nothing is shown yet. Each item is mapped with toRecommendMediaWorkResp, and the page either
 * replaces the list or is appended to it. Whether more pages remain is judged from the merged
 * list's size against the server total, so no separate loaded counter is kept. On failure, a
 * load-more steps the page counter back and the request state records which kind of load failed.
 */
package com.solvotor.personal.ui

import app.carousel.BasUiState
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.personal.ui.component.toRecommendMediaWorkResp
import com.solvotor.ui.widget.ListState
import kotlin.math.max

internal suspend fun OtherPersonalVM.fetchMediaWorkCollectList(
    isRefresh: Boolean,
    isLoadMore: Boolean,
    pageNo: String,
) {
    when {
        isRefresh -> {
            // A refresh resets only the page counter; the merged list size serves as the loaded
            // count here.
            albumPage = 1
            updateState {
                it.copy(
                    mediaWorkCollectRequestState = ListState.RefreshState.Refreshing
                )
            }
        }

        isLoadMore -> {
            updateState {
                it.copy(
                    mediaWorkCollectRequestState = ListState.LoadMoreState.LoadingMore
                )
            }
        }

        else -> {
            if (uiState.value.personaDate.mediaWorkCollects.isEmpty()) {
                updateState {
                    it.copy(
                        mediaWorkCollectViewState = BasUiState.Loading
                    )
                }
            }
        }
    }
    // The OtherPersonalVM variant passes pageSize as the second argument.
    when (val result = recreationRepository.fetchMediaWorkPage(pageNo, pageSize)) {
        is ResultWrapper.Success -> {
            // Set only on success, so selecting the tab again after a failed load retries.
            albumLoaded = true
            // map keeps every item, so the list size matches the raw item count; a null list
            // becomes an empty page.
            val rawValue =
                (result.data?.list
                    ?: emptyList()).map { it.toRecommendMediaWorkResp() }
            albumTotal = result.data?.total ?: 0L
            updateState {
                val list = if (isLoadMore) {
                    it.personaDate.mediaWorkCollects + rawValue
                } else {
                    rawValue
                }
                // On load-more, list.size covers the whole merged list; e.g. 20 shown plus 20
                // fetched gives 40 to compare with albumTotal.
                val morePages = hasMorePages(list.size, albumTotal, isLoadMore)
                it.copy(
                    personaDate = it.personaDate.copy(
                        mediaWorkCollects = list
                    ),
                    mediaWorkCollectViewState = if (list.isEmpty()) {
                        BasUiState.EmptyState("暂无数据～")
                    } else {
                        BasUiState.DefaultBasUiState
                    },
                    mediaWorkCollectRequestState = computeStoryLoadState(
                        morePages,
                        isRefresh
                    )
                )
            }
        }

        is ResultWrapper.Failure -> {
            if (isLoadMore) {
                // Steps the page back one, never below 1, so a retried load-more targets the same
                // page.
                albumPage = max(albumPage - 1, 1)
            }
            updateState {
                it.copy(
                    mediaWorkCollectViewState = if (it.personaDate.mediaWorkCollects.isEmpty()) {
                        BasUiState.EmptyState("暂无数据～")
                    } else {
                        BasUiState.DefaultBasUiState
                    },
                    mediaWorkCollectRequestState = when {
                        isRefresh -> {
                            ListState.RefreshState.RefreshFailed
                        }

                        isLoadMore -> {
                            ListState.LoadMoreState.LoadMoreFailed
                        }

                        else -> {
                            // A failed plain first load keeps the request state it already had.
                            it.mediaWorkCollectRequestState
                        }
                    }
                )
            }
        }
    }
}

/**
 * Same flow for PersonalVM using mediaWorkPage and mediaWorkTotal, setting workLoadEnabled on
 * success and passing workBusinessType to the repository.
 */
internal suspend fun PersonalVM.fetchMediaWorkCollectList(
    isRefresh: Boolean,
    isLoadMore: Boolean,
    pageNo: String
) {
    if (isRefresh) {
        mediaWorkPage = 1
        updateState { it.copy(mediaWorkCollectRequestState = ListState.RefreshState.Refreshing) }
    } else if (isLoadMore) {
        updateState { it.copy(mediaWorkCollectRequestState = ListState.LoadMoreState.LoadingMore) }
    } else if (uiState.value.personaDate.mediaWorkCollects.isEmpty()) {
        updateState { it.copy(mediaWorkCollectViewState = BasUiState.Loading) }
    }
    when (val response = recreationRepository.fetchMediaWorkPage(pageNo, workBusinessType)) {
        is ResultWrapper.Success -> {
            workLoadEnabled = true
            val pageData = response.data
            val list = pageData?.list.orEmpty()
            val collects = list.map { it.toRecommendMediaWorkResp() }
            mediaWorkTotal = pageData?.total ?: 0L
            updateState { state ->
                val mergedCollects = if (isLoadMore) {
                    state.personaDate.mediaWorkCollects + collects
                } else {
                    collects
                }
                // The merged size decides whether more remain; a refresh with 15 items against a
                // total of 15 leaves none.
                val hasMore = hasMoreData(mergedCollects.size, mediaWorkTotal, isLoadMore)
                state.copy(
                    personaDate = state.personaDate.copy(mediaWorkCollects = mergedCollects),
                    mediaWorkCollectViewState = if (mergedCollects.isEmpty()) BasUiState.EmptyState("暂无数据～") else BasUiState.DefaultBasUiState,
                    mediaWorkCollectRequestState = resolveListState(hasMore, isRefresh),
                )
            }
        }

        is ResultWrapper.Failure -> {
            if (isLoadMore) {
                // Same step-back rule, never below 1.
                mediaWorkPage = (mediaWorkPage - 1).coerceAtLeast(1)
            }
            updateState { state ->
                state.copy(
                    mediaWorkCollectViewState = if (state.personaDate.mediaWorkCollects.isEmpty()) BasUiState.EmptyState("暂无数据～") else BasUiState.DefaultBasUiState,
                    mediaWorkCollectRequestState = when {
                        isRefresh -> ListState.RefreshState.RefreshFailed
                        isLoadMore -> ListState.LoadMoreState.LoadMoreFailed
                        else -> state.mediaWorkCollectRequestState
                    },
                )
            }
        }
    }
}
