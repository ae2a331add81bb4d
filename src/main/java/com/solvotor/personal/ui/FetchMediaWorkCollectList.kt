package com.solvotor.personal.ui

import app.carousel.BasUiState
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.personal.ui.component.toRecommendMediaWorkResp
import com.solvotor.ui.widget.ListState
import kotlin.math.max
import uistate.ViewState
import com.solvotor.ui.widget.LoadState

internal suspend fun OtherPersonalVM.fetchMediaWorkCollectList(
    isRefresh: Boolean,
    isLoadMore: Boolean,
    pageNo: String,
) {
    when {
        isRefresh -> {
            // A refresh restarts at page 1. No separate loaded counter is kept for this list.
            setAlbumPage(1)
            updateState {
                it.copy(
                    mediaWorkCollectRequestState = ListState.RefreshState2.Refreshing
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
            // The loading state is shown only when the list is empty, so shown items stay visible.
            if (uiState.value.personaDate.mediaWorkCollectsValue.isEmpty()) {
                updateState {
                    it.copy(
                        mediaWorkCollectBasUiState = BasUiState.Loading
                    )
                }
            }
        }
    }
    // The loaded flag is set before the request and is not cleared on failure.
    setAlbumLoaded(true)

    when (val result = mediaRepository.fetchMediaWorkPage(pageNo, businessType)) {
        is ResultWrapper.Success -> {
            // Every entry is mapped and none are dropped, so the list size matches the server
            // items.
            val rawValue =
                (result.data?.list
                    ?: emptyList()).map { it.toRecommendMediaWorkResp() }
            setAlbumTotal(result.data?.total ?: 0L)
            updateState {
                val list = if (isLoadMore) {
                    it.personaDate.mediaWorkCollectsValue + rawValue
                } else {
                    rawValue
                }
                // More pages are decided from the merged list size. For example, 20 shown against
                // a total of 45 means more to fetch.
                val morePages = invokeHasMorePages(list.size, albumTotal, isLoadMore)
                it.copy(
                    personaDate = it.personaDate.copy(
                        mediaWorkCollectsValue = list
                    ),
                    mediaWorkCollectBasUiState = if (list.isEmpty()) {
                        BasUiState.EmptyState("暂无数据～")
                    } else {
                        BasUiState.DefaultBasUiState
                    },
                    mediaWorkCollectRequestState = invokeComputeStoryLoadState(
                        morePages,
                        isRefresh
                    )
                )
            }
        }

        is ResultWrapper.Failure -> {
            if (isLoadMore) {
                // A failed load more steps the page back by one, floored at 1.
                setAlbumPage(max(albumPage - 1, 1))
            }
            updateState {
                it.copy(
                    mediaWorkCollectBasUiState = if (it.personaDate.mediaWorkCollectsValue.isEmpty()) {
                        BasUiState.EmptyState("暂无数据～")
                    } else {
                        BasUiState.DefaultBasUiState
                    },
                    mediaWorkCollectRequestState = when {
                        isRefresh -> {
                            ListState.RefreshState2.RefreshFailed
                        }

                        isLoadMore -> {
                            ListState.LoadMoreState.LoadMoreFailed
                        }

                        else -> {
                            it.mediaWorkCollectRequestState
                        }
                    }
                )
            }
        }
    }
}

internal suspend fun PersonalVM.fetchMediaWorkCollectList(
    isRefresh: Boolean,
    isLoadMore: Boolean,
    pageNo: String
) {
    if (isRefresh) {
        setMediaWorkPage(1)
        updateState { it.copy(mediaWorkLoadState = LoadState.RefreshState.Refreshing) }
    } else if (isLoadMore) {
        updateState { it.copy(mediaWorkLoadState = LoadState.LoadMoreState.LoadingMore) }
    } else if (uiState.value.personaDate.mediaWorkCollectsValue.isEmpty()) {
        updateState { it.copy(mediaWorkCollectViewState = ViewState.Loading) }
    }
    setWorkLoadEnabled(true)
    when (val response = recreationRepository.fetchMediaWorkPage(pageNo, workBusinessType)) {
        is ResultWrapper.Success -> {
            val pageData = response.data
            val list = pageData?.list.orEmpty()
            val collects = list.map { it.toRecommendMediaWorkResp() }
            setMediaWorkTotal(pageData?.total ?: 0L)
            updateState { state ->
                val mergedCollects = if (isLoadMore) {
                    // Load-more appends to the existing list; refresh and first load replace it.
                    state.personaDate.mediaWorkCollectsValue + collects
                } else {
                    collects
                }
                // hasMore here counts merged, converted items, unlike the album list, which counts
                // raw server items.
                val hasMore = hasMore(mergedCollects.size, mediaWorkTotal, isLoadMore)
                state.copy(
                    personaDate = state.personaDate.copy(mediaWorkCollects = mergedCollects),
                    mediaWorkCollectViewState = if (mergedCollects.isEmpty()) ViewState.EmptyState("暂无数据～") else ViewState.Idle,
                    mediaWorkLoadState = resolveStatus(hasMore, isRefresh),
                )
            }
        }

        is ResultWrapper.Failure -> {
            if (isLoadMore) {
                // A failed load-more steps the page back so a retry asks for the same page again,
                // never going below 1.
                setMediaWorkPage((mediaWorkPage - 1).coerceAtLeast(1))
            }
            updateState { state ->
                state.copy(
                    mediaWorkCollectViewState = if (state.personaDate.mediaWorkCollectsValue.isEmpty()) ViewState.EmptyState("暂无数据～") else ViewState.Idle,
                    mediaWorkLoadState = when {
                        isRefresh -> LoadState.RefreshState.RefreshFailed
                        isLoadMore -> LoadState.LoadMoreState.LoadMoreFailed
                        else -> state.mediaWorkCollectRequestState
                    },
                )
            }
        }
    }
}
