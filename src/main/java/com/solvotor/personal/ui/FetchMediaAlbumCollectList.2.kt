/*
 * Loads one page of album collects and sets the list and load states for three modes: refresh,
 * load more, or a plain first load. Refresh resets albumPage to 1 and the running count to 0
 * before the request. On success the page is merged or replaces the list, and hasMore sets the
 * load state. On failure the held items are kept and the state shows which mode failed.
 */
package com.solvotor.personal.ui

import uistate.ViewState
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.personal.ui.component.toAlbumCollect
import com.solvotor.ui.widget.LoadState

internal suspend fun PersonalVM.fetchMediaAlbumCollectList(
    isRefresh: Boolean,
    isLoadMore: Boolean,
    pageNo: String,
) {
    if (isRefresh) {
        setAlbumPage(1)
        setMediaWorkCount(0)
        updateState { it.copy(mediaAlbumLoadState = LoadState.RefreshState.Refreshing) }
    } else if (isLoadMore) {
        updateState { it.copy(mediaAlbumLoadState = LoadState.LoadMoreState.LoadingMore) }
    } else if (uiState.value.personaDate.mediaAlbumCollectsValue.isEmpty()) {
        updateState { it.copy(mediaAlbumCollectViewState = ViewState.Loading) }
    }
    when (val response = recreationRepository.fetchMediaAlbumCollectPage(pageNo, workBusinessType)) {
        is ResultWrapper.Success -> {
            setCollectionEnabled(true)
            val pageData = response.data
            val list = pageData?.list.orEmpty()
            setCollectionTotal(pageData?.total ?: 0L)
            // Load-more adds this page to the running count, e.g. 20 held plus 10 received gives
            // 30; other modes restart from the page size.
            val currentCount = if (isLoadMore) mediaWorkCount + list.size else list.size
            setMediaWorkCount(currentCount)
            // Entries mapped to null are dropped, yet still counted above, so currentCount can
            // exceed the number of items shown.
            val collects = list.mapNotNull { it.toAlbumCollect() }
            updateState { state ->
                val mergedCollects = if (isLoadMore) {
                    state.personaDate.mediaAlbumCollectsValue + collects
                } else {
                    collects
                }
                val hasMore = hasMore(currentCount, collectionTotal, isLoadMore)
                state.copy(
                    personaDate = state.personaDate.copy(mediaAlbumCollects = mergedCollects),
                    mediaAlbumCollectViewState = if (mergedCollects.isEmpty()) ViewState.EmptyState("暂无数据～") else ViewState.Idle,
                    mediaAlbumLoadState = resolveStatus(hasMore, isRefresh),
                )
            }
        }

        is ResultWrapper.Failure -> {
            if (isLoadMore) {
                // A failed load-more steps albumPage back one, never below 1, e.g. 3 becomes 2 and
                // 1 stays 1.
                setAlbumPage((albumPage - 1).coerceAtLeast(1))
            }
            // The empty state appears only if nothing is held, so a failure never clears items
            // already loaded.
            updateState { state ->
                state.copy(
                    mediaAlbumCollectViewState = if (state.personaDate.mediaAlbumCollectsValue.isEmpty()) ViewState.EmptyState("暂无数据～") else ViewState.Idle,
                    mediaAlbumLoadState = when {
                        isRefresh -> LoadState.RefreshState.RefreshFailed
                        isLoadMore -> LoadState.LoadMoreState.LoadMoreFailed
                        else -> state.mediaAlbumCollectRequestState
                    },
                )
            }
        }
    }
}
