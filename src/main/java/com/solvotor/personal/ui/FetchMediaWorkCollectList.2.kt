/*
 * Loads one page of media work collects with the same refresh, load-more and first-load flow as
 * the album list, but tracks no running counter. Refresh resets mediaWorkPage to 1. Success stores
 * the server total and measures progress by the merged list size. A failed load-more rolls the
 * page back, and held items survive any failure.
 */
package com.solvotor.personal.ui

import uistate.ViewState
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.personal.ui.component.toRecommendMediaWorkResp
import com.solvotor.ui.widget.LoadState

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
        // The loading view replaces the list only on a plain first load with nothing cached.
        updateState { it.copy(mediaWorkCollectViewState = ViewState.Loading) }
    }
    when (val response = recreationRepository.fetchMediaWorkPage(pageNo, workBusinessType)) {
        is ResultWrapper.Success -> {
            setWorkLoadEnabled(true)
            val pageData = response.data
            val list = pageData?.list.orEmpty()
            // Every item is converted, none is dropped, so the list length matches the page.
            val collects = list.map { it.toRecommendMediaWorkResp() }
            setMediaWorkTotal(pageData?.total ?: 0L)
            updateState { state ->
                val mergedCollects = if (isLoadMore) {
                    state.personaDate.mediaWorkCollectsValue + collects
                } else {
                    collects
                }
                // hasMore gets the merged size, e.g. 20 held plus 10 new gives 30, against the
                // stored total.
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
                // A failed load-more steps mediaWorkPage back one, never below 1.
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
