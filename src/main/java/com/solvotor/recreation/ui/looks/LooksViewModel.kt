/*
 * Pages MediaAlbum lists per gender tab: onEvent turns tab, refresh and load-more events into
 * loadPage calls, which fetch pages from MediaWorkService in a coroutine. Each gender keeps its
 * own LooksTabCache in tabCaches, and refreshTabState copies only the selected tab's cache into
 * the UI state, so a response for a tab the user has left just updates that cache. The first page
 * is requested from the constructor.
 */
package com.solvotor.recreation.ui.looks

import androidx.lifecycle.viewModelScope
import api.MediaWorkService
import app.carousel.BasUiState
import app.theme.ColorPalette
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.ui.widget.ListState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class LooksViewModel @Inject constructor(
    private val repository: MediaWorkService
) : BaseViewModel<LooksUiState, LooksEvent>() {
    /**
     * Requested page size; also the full-page threshold in hasMoreItems when no total is known.
     */
    private val pageSize = 10
    /**
     * Keyed by gender; loadPage creates an entry on a tab's first request, so a present entry
     * means the tab was already fetched.
     */
    private val tabCaches = mutableMapOf<LooksGender, LooksTabCache>()

    init {
        onEvent(LooksEvent.LoadInitial)
    }

    override fun createInitialState(): LooksUiState = LooksUiState()

    override fun onEvent(event: LooksEvent) {
        when (event) {
            LooksEvent.LoadInitial -> loadPage(
                gender = uiState.value.selectedGender,
                isInitial = true
            )

            is LooksEvent.SelectGender -> if (event.gender != uiState.value.selectedGender) {
                // Reselecting the current tab is ignored; a cached snapshot replaces the visible
                // list at once.
                val cached = tabCaches[event.gender]
                updateState { it.reduceSelectGender(event, cached) }
                // Only a tab with no cache entry is fetched; a cached tab changes later only
                // through refresh or load more.
                if (cached == null) {
                    loadPage(event.gender, isTabSwitch = true)
                }
            }

            LooksEvent.OnRefresh -> if (isNotLoading()) {
                loadPage(uiState.value.selectedGender, isRefresh = true)
            }

            LooksEvent.OnLoadMore -> if (canLoadMore()) {
                loadPage(uiState.value.selectedGender, isLoadMore = true)
            }
        }
    }

    private fun isNotLoading(): Boolean = uiState.value.requestState.let { state ->
        state != ListState.LoadMoreState.LoadingMore && state != ListState.RefreshState.Refreshing
    }

    /**
     * False without a cache or items, while a request runs, or after a no-more result; otherwise
     * an unknown total (zero or less) allows another page, and a known one allows it while fewer
     * items are held, e.g. 20 of 25.
     */
    private fun canLoadMore(): Boolean {
        val cache = tabCaches[uiState.value.selectedGender] ?: return false
        return if (cache.items.isEmpty() ||
            uiState.value.requestState == ListState.LoadMoreState.LoadingMore ||
            uiState.value.requestState == ListState.RefreshState.Refreshing ||
            uiState.value.requestState == ListState.LoadMoreState.LoadMoreNoMoreData ||
            uiState.value.requestState == ListState.RefreshState.RefreshNoMore
        ) {
            false
        } else {
            cache.totalCount <= 0L || cache.items.size < cache.totalCount
        }
    }

    private fun loadPage(
        gender: LooksGender,
        isInitial: Boolean = false,
        isRefresh: Boolean = false,
        isLoadMore: Boolean = false,
        isTabSwitch: Boolean = false
    ) {
        val currentCache = tabCaches.getOrPut(gender) { LooksTabCache() }
        // Load more asks for the page after the cached one, e.g. 2 becomes 3; the other request
        // kinds restart at 1.
        val targetPageNo = when {
            isRefresh || isInitial || isTabSwitch -> 1
            isLoadMore -> currentCache.pageNo + 1
            else -> currentCache.pageNo
        }

        // currentCache is the snapshot from before the request: load-more results are appended to
        // its items, and a failed load more restores it.
        viewModelScope.launch {
            val loadingRequestState = when {
                isRefresh -> ListState.RefreshState.Refreshing
                isLoadMore -> ListState.LoadMoreState.LoadingMore
                else -> currentCache.requestState
            }
            // The full loading view appears only for a first load or tab switch into an empty
            // cache; otherwise the current view stays under the indicator.
            val loadingViewState = if (!isRefresh && !isLoadMore && currentCache.items.isEmpty()) {
                BasUiState.Loading
            } else {
                currentCache.listViewState
            }

            tabCaches[gender] = currentCache.copy(
                listViewState = loadingViewState,
                requestState = loadingRequestState
            )
            // Switching to an empty tab skips this update, so the previous tab's list, kept by
            // reduceSelectGender, stays shown until the response.
            if (!isTabSwitch || currentCache.items.isNotEmpty()) {
                refreshTabState(gender)
            }

            when (
                val response = repository.fetchBeautySquarePage(
                    gender.apiType,
                    targetPageNo.toString(),
                    pageSize.toString()
                )
            ) {
                is ResultWrapper.Success -> {
                    val pageData = response.data
                    // Entries toLooksItem maps to null are dropped, but hasMoreItems gets the raw
                    // page size, so dropping them does not make a full page look short.
                    val pageItems = pageData.list.mapNotNull { it.toLooksItem() }
                    val total = pageData.total
                    val mergedItems = if (isLoadMore) currentCache.items + pageItems else pageItems
                    val hasMore = hasMoreItems(mergedItems.size, pageData.list.size, total)
                    val isRefreshLoading = isRefresh || isInitial || isTabSwitch
                    val basState = if (mergedItems.isEmpty()) {
                        BasUiState.EmptyState(
                            message = "暂无作品～",
                            textColor = ColorPalette.hintTextColor()
                        )
                    } else {
                        BasUiState.DefaultBasUiState
                    }

                    tabCaches[gender] = LooksTabCache(
                        items = mergedItems,
                        pageNo = targetPageNo,
                        totalCount = total,
                        listViewState = basState,
                        requestState = buildRequestState(
                            hasMore = hasMore,
                            isRefreshRequest = isRefreshLoading
                        ))
                    refreshTabState(gender)
                }

                is ResultWrapper.Failure -> {
                    // Other failures keep the cache as it now stands, which the loading step
                    // before the request already updated.
                    val fallbackCache = if (isLoadMore) currentCache else tabCaches[gender]
                    val safeCache = fallbackCache ?: currentCache
                    val viewState = if (safeCache.items.isEmpty()) {
                        // A failed first load of a new tab while the old tab's items are on screen
                        // sets no error view, and the check below then leaves the UI state alone.
                        if (isTabSwitch && uiState.value.items.isNotEmpty()) {
                            BasUiState.DefaultBasUiState
                        } else {
                            // Retry dispatches OnRefresh, reloading page 1 of whichever tab is
                            // selected then.
                            BasUiState.Error(
                                message = response.exception.message.orEmpty(),
                                textColor = ColorPalette.hintTextColor(),
                                onRetry = { onEvent(LooksEvent.OnRefresh) }
                            )
                        }
                    } else {
                        BasUiState.DefaultBasUiState
                    }

                    tabCaches[gender] = safeCache.copy(
                        listViewState = viewState,
                        requestState = if (isRefresh || isInitial || isTabSwitch) {
                            ListState.RefreshState.RefreshFailed
                        } else {
                            ListState.LoadMoreState.LoadMoreFailed
                        }
                    )
                    if (!isTabSwitch || safeCache.items.isNotEmpty() || uiState.value.items.isEmpty()) {
                        refreshTabState(gender)
                    }
                }
            }
        }
    }

    private fun refreshTabState(gender: LooksGender) {
        if (uiState.value.selectedGender != gender) return
        tabCaches[gender]?.let { cache ->
            updateState { it.applyTabCache(cache) }
        }
    }

    /**
     * A null cache keeps the current items and states, so the old tab's list remains until the new
     * one loads.
     */
    private fun LooksUiState.reduceSelectGender(
        event: LooksEvent.SelectGender,
        cache: LooksTabCache?
    ): LooksUiState = copy(
        selectedGender = event.gender,
        items = cache?.items ?: items,
        listViewState = cache?.listViewState ?: listViewState,
        requestState = cache?.requestState ?: requestState
    )

    private fun LooksUiState.applyTabCache(cache: LooksTabCache): LooksUiState = copy(
        items = cache.items,
        listViewState = cache.listViewState,
        requestState = cache.requestState
    )

    // Without a known total, a full page means more items may follow.
    private fun hasMoreItems(
        loadedSize: Int,
        pageSize: Int,
        totalCount: Long
    ): Boolean = if (totalCount > 0L) {
        loadedSize < totalCount
    } else {
        // The parameter shadows the field, so this.pageSize is the request size of 10: a page of
        // 10 gives true, 7 gives false.
        pageSize >= this.pageSize
    }

    /**
     * The no-more results produced here are what canLoadMore treats as the end of the list.
     */
    private fun buildRequestState(
        hasMore: Boolean,
        isRefreshRequest: Boolean
    ): ListState = when {
        isRefreshRequest && hasMore -> ListState.RefreshState.RefreshSuccess
        isRefreshRequest -> ListState.RefreshState.RefreshNoMore
        hasMore -> ListState.LoadMoreState.LoadMoreSuccess
        else -> ListState.LoadMoreState.LoadMoreNoMoreData
    }
}
