/*
 * Drives a search screen for media works. It keeps a default list of quality works, a paged
 * keyword search list, and a recent-search history stored as a JSON array string in
 * DataStoreManager. UI events come in through onEvent, which checks the current ListState and then
 * calls loadQualityWorks or searchMediaWorks. Those functions launch coroutines, call the services
 * and fold each ResultWrapper into WorkSearchUiState with updateState copies. The fields keyword,
 * pageNo and pageBeforeRefresh carry paging between calls and must stay in step with searchWorks.
 * Like toggles, like events and removals patch both lists by work id.
 */
package com.solvotor.recreation.ui.search

import androidx.lifecycle.viewModelScope
import api.MediaWorkService
import api.SearchService
import app.carousel.BasUiState
import app.theme.ColorPalette
import event.MediaWorkLikeEvent
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.ui.widget.ListState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import com.solvotor.recreation.ui.search.DetailEvent as SearchAction

@HiltViewModel
class WorkSearchViewModel @Inject constructor(
    private val recreationRepository: MediaWorkService,
    private val searchRepository: SearchService,
) : BaseViewModel<WorkSearchUiState, SearchAction>() {

    /**
     * The last trimmed, non-empty keyword accepted by a Search event. Refresh and load more reuse
     * it, and they do nothing while it is blank.
     */
    private var keyword = ""
    /**
     * The page the search list last asked for. It is set to 1 by a new search or a refresh, raised
     * before a load more, and lowered again if that load more fails.
     */
    private var pageNo = 1
    /**
     * Holds pageNo as it was when a refresh started. Only the refresh failure branch reads it
     * back.
     */
    private var pageBeforeRefresh = 1
    private val pageSize = DEFAULT_PAGE_SIZE
    /**
     * Holds the running search coroutine so that the next search can cancel it. Without this, a
     * slow earlier page could land after a newer one.
     */
    private var searchJob: Job? = null

    /**
     * History and quality works load in separate coroutines, and neither waits for the other.
     */
    init {
        loadRecentSearches()
        // 默认展示优质推荐作品
        onEvent(SearchAction.LoadQualityWorks)
    }

    override fun createInitialState(): WorkSearchUiState = WorkSearchUiState()

    override fun onEvent(event: SearchAction) {
        when (event) {
            SearchAction.LoadQualityWorks -> loadQualityWorks()
            // A refresh is ignored while a refresh or load more is already running.
            SearchAction.OnRefreshQuality -> if (uiState.value.qualityRequestState.isActionable()) loadQualityWorks(true)
            is SearchAction.Search -> {
                val trimmedKeyword = event.keyword.trim()
                // A keyword that is blank after trimming is ignored, so the previous results stay
                // on screen.
                if (trimmedKeyword.isNotEmpty()) {
                    keyword = trimmedKeyword
                    pageNo = 1
                    // History is saved in its own coroutine, so the search below starts without
                    // waiting for the write.
                    viewModelScope.launch { addSearchHistory(trimmedKeyword) }
                    // The list is cleared before the request so results for the old keyword never
                    // show under the new one. Because searchWorks is now empty, searchMediaWorks
                    // takes its Loading branch too.
                    updateState {
                        it.copy(
                            searchRequestState = ListState.RefreshState.RefreshIdle,
                            searchWorks = emptyList(),
                            searchBasUiState = BasUiState.Loading,
                        )
                    }
                    searchMediaWorks()
                }
            }
            SearchAction.OnRefreshSearch -> {
                if (keyword.isNotBlank() && uiState.value.searchRequestState.isActionable()) {
                    // Example: after pages 1 to 3 are loaded, pageNo is 3. A refresh asks for page
                    // 1; if it fails, pageNo goes back to 3, so the next load more asks for page
                    // 4.
                    pageBeforeRefresh = pageNo
                    pageNo = 1
                    searchMediaWorks(isRefresh = true)
                }
            }
            SearchAction.OnLoadMoreSearch -> {
                if (keyword.isNotBlank() &&
                    canLoadMore(uiState.value.searchRequestState, uiState.value.searchWorks.size)
                ) {
                    // The page is raised before the request, and the failure branch of
                    // searchMediaWorks lowers it again.
                    pageNo++
                    searchMediaWorks(isLoadMore = true)
                }
            }
            SearchAction.ClearSearchHistory -> clearSearchHistory()
            is SearchAction.ToggleWorkLike -> toggleWorkLike(event.item)
        }
    }

    fun loadQualityWorks(isRefresh: Boolean = false) {
        viewModelScope.launch {
            if (isRefresh) {
                updateState { it.copy(qualityRequestState = ListState.RefreshState.Refreshing) }
            } else if (uiState.value.qualityWorks.isEmpty()) {
                updateState { it.copy(qualityBasUiState = BasUiState.Loading) }
            }
            // The quality list is a single request for pageSize items and has no paging.
            recreationRepository.fetchQualityMediaWorkList(pageSize)
                .onSuccess { works ->
                    updateState {
                        it.copy(
                            qualityWorks = works,
                            qualityRequestState = if (isRefresh) {
                                ListState.RefreshState.RefreshSuccess
                            } else {
                                ListState.RefreshState.RefreshIdle
                            },
                            qualityBasUiState = if (works.isEmpty()) {
                                BasUiState.EmptyState(message = "暂无作品～", ColorPalette.secondaryColor)
                            } else {
                                BasUiState.DefaultBasUiState
                            },
                        )
                    }
                }
                .onFailure { failure ->
                    updateState {
                        it.copy(
                            qualityRequestState = if (isRefresh) {
                                ListState.RefreshState.RefreshFailed
                            } else {
                                ListState.RefreshState.RefreshIdle
                            },
                            qualityBasUiState = if (it.qualityWorks.isEmpty()) {
                                BasUiState.Error(
                                    message = failure.exception.message.orEmpty(),
                                    ColorPalette.secondaryColor,
                                ) {
                                    onEvent(SearchAction.LoadQualityWorks)
                                }
                            } else {
                                BasUiState.DefaultBasUiState
                            },
                        )
                    }
                }
        }
    }

    fun searchMediaWorks(isLoadMore: Boolean = false, isRefresh: Boolean = false) {
        // Cancelling first means only the newest request can write state.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            if (isRefresh) {
                updateState { it.copy(searchRequestState = ListState.RefreshState.Refreshing) }
            } else if (isLoadMore) {
                updateState { it.copy(searchRequestState = ListState.LoadMoreState.LoadingMore) }
            } else if (uiState.value.searchWorks.isEmpty()) {
                updateState { it.copy(searchBasUiState = BasUiState.Loading) }
            }
            searchRepository.searchMediaWorks(
                mapOf("keyword" to keyword, "pageNo" to pageNo, "pageSize" to pageSize)
            )
                .also { ensureActive() }
                .onSuccess { results ->
                    val merged = if (isLoadMore) uiState.value.searchWorks + results else results
                    // Example with pageSize 10: 10 results mean hasMore, 7 mean no more. A last
                    // page of exactly 10 allows one more request, and if that returns nothing it
                    // ends in LoadMoreNoMoreData.
                    val hasMore = results.size >= pageSize
                    updateState {
                        it.copy(
                            searchWorks = merged,
                            searchRequestState = resolveLoadState(hasMore, isRefresh),
                            searchBasUiState = if (merged.isEmpty()) {
                                BasUiState.EmptyState(message = "哎呀，这里啥都没有～", ColorPalette.secondaryColor)
                            } else {
                                BasUiState.DefaultBasUiState
                            },
                        )
                    }
                }
                .onFailure { failure ->
                    if (isLoadMore) pageNo = (pageNo - 1).coerceAtLeast(1)
                    // A failed refresh keeps the old list, so the page that matches it is kept.
                    if (isRefresh) pageNo = pageBeforeRefresh
                    updateState {
                        it.copy(
                            searchRequestState = when {
                                isRefresh -> ListState.RefreshState.RefreshFailed
                                isLoadMore -> ListState.LoadMoreState.LoadMoreFailed
                                else -> ListState.RefreshState.RefreshIdle
                            },
                            searchBasUiState = if (it.searchWorks.isEmpty()) {
                                BasUiState.Error(
                                    message = failure.exception.message.orEmpty(),
                                    ColorPalette.secondaryColor,
                                ) {
                                    // The retry restarts from page 1 as a refresh. The panel only
                                    // shows when the list is empty, so nothing is lost.
                                    pageNo = 1
                                    searchMediaWorks(isRefresh = true)
                                }
                            } else {
                                BasUiState.DefaultBasUiState
                            },
                        )
                    }
                }
        }
    }

    private fun loadRecentSearches() {
        viewModelScope.launch {
            // A missing key falls back to an empty JSON array.
            val raw = DataStoreManager.get("work_search_history", "[]")
            // Malformed JSON gives an empty list. Blank entries are dropped and at most
            // DEFAULT_PAGE_SIZE entries are kept.
            val list = runCatching {
                JSONArray(raw).let { arr ->
                    (0 until arr.length()).mapNotNull { arr.optString(it).trim().ifEmpty { null } }
                }
            }.getOrElse { emptyList() }.take(DEFAULT_PAGE_SIZE)
            updateState { it.copy(recentSearches = list) }
        }
    }

    /**
     * Moves the keyword to the front, drops its older copy and caps the list at DEFAULT_PAGE_SIZE.
     * Example: ["a","b","c"] plus "b" becomes ["b","a","c"].
     */
    private suspend fun addSearchHistory(keyword: String) {
        val current = uiState.value.recentSearches
        val updated = listOf(keyword)
            .plus(current.filter { it != keyword })
            .take(DEFAULT_PAGE_SIZE)
        // The history is written to storage before the state is updated.
        DataStoreManager.set("work_search_history", JSONArray(updated).toString())
        updateState { it.copy(recentSearches = updated) }
    }

    private fun clearSearchHistory() {
        viewModelScope.launch {
            DataStoreManager.set("work_search_history", "[]")
            updateState { it.copy(recentSearches = emptyList()) }
        }
    }

    /**
     * The new like state is the opposite of the current one, and a null liked counts as not liked.
     * Items without an id are ignored. The state changes only after the service reports success.
     */
    fun toggleWorkLike(item: RecommendMediaWorkRespVO) {
        val workId = item.id ?: return
        val nextLiked = (item.liked != true)
        viewModelScope.launch {
            recreationRepository.likeMediaWork(
                MediaWorkLikeDto(mediaWorkId = workId, liked = nextLiked)
            ).onSuccess {
                // The count comes from the item passed in. Example: 5 when liking gives 6; a null
                // count when unliking gives -1, which is raised to 0.
                val next = ((item.likeCount ?: 0) + if (nextLiked) 1 else -1).coerceAtLeast(0)
                updateState {
                    it.copy(
                        qualityWorks = it.qualityWorks.map { w ->
                            if (w.id == workId) w.copy(liked = nextLiked, likeCount = next) else w
                        },
                        searchWorks = it.searchWorks.map { w ->
                            if (w.id == workId) w.copy(liked = nextLiked, likeCount = next) else w
                        },
                    )
                }
                // Other listeners get the same workId, like state and count that were applied
                // here.
                FlowBus.post(
                    MediaWorkLikeEvent(workId = workId, liked = nextLiked, likeCount = next)
                )
            }
        }
    }

    // 将点赞变更同步到作品列表
    fun onLikeChanged(event: MediaWorkLikeEvent) {
        // The like state and count are taken from the event as given, without recomputing.
        updateState {
            it.copy(
                qualityWorks = it.qualityWorks.map { w ->
                    if (w.id == event.workId) w.copy(liked = event.liked, likeCount = event.likeCount) else w
                },
                searchWorks = it.searchWorks.map { w ->
                    if (w.id == event.workId) w.copy(liked = event.liked, likeCount = event.likeCount) else w
                },
            )
        }
    }

    // 从作品列表中移除指定 workId
    fun removeWork(workId: Long) {
        // Returns early when the id is in neither list, which avoids a state update that changes
        // nothing.
        val state = uiState.value
        val inQuality = state.qualityWorks.any { it.id == workId }
        val inSearch = state.searchWorks.any { it.id == workId }
        if (!inQuality && !inSearch) return
        updateState {
            it.copy(
                qualityWorks = it.qualityWorks.filter { w -> w.id != workId },
                qualityBasUiState = if (inQuality) {
                    val remaining = it.qualityWorks.filter { w -> w.id != workId }
                    if (remaining.isEmpty()) {
                        BasUiState.EmptyState(message = "暂无作品～", ColorPalette.secondaryColor)
                    } else {
                        BasUiState.DefaultBasUiState
                    }
                } else it.qualityBasUiState,
                searchWorks = it.searchWorks.filter { w -> w.id != workId },
                searchBasUiState = if (inSearch) {
                    val remaining = it.searchWorks.filter { w -> w.id != workId }
                    if (remaining.isEmpty()) {
                        BasUiState.EmptyState(message = "哎呀，这里啥都没有～", ColorPalette.secondaryColor)
                    } else {
                        BasUiState.DefaultBasUiState
                    }
                } else it.searchBasUiState,
            )
        }
    }

    companion object {
        // 列表分页常量
        const val DEFAULT_PAGE_SIZE = 10
    }

    // 根据是否刷新与是否还有更多页，返回对应的加载状态
    private fun resolveLoadState(hasMore: Boolean, isRefresh: Boolean): ListState = when {
        isRefresh && hasMore -> ListState.RefreshState.RefreshSuccess
        isRefresh -> ListState.RefreshState.RefreshNoMore
        hasMore -> ListState.LoadMoreState.LoadMoreSuccess
        else -> ListState.LoadMoreState.LoadMoreNoMoreData
    }

    // 判断当前是否可以触发加载更多：非加载中、非刷新中、非无更多、且已有数据
    private fun canLoadMore(state: ListState, count: Int): Boolean =
        state != ListState.LoadMoreState.LoadingMore &&
            state != ListState.RefreshState.Refreshing &&
            state != ListState.LoadMoreState.LoadMoreNoMoreData &&
            state != ListState.RefreshState.RefreshNoMore &&
            count > 0

    // 判断是否可以触发刷新：非加载中且非刷新中
    private fun ListState.isActionable(): Boolean =
        this != ListState.LoadMoreState.LoadingMore &&
            this != ListState.RefreshState.Refreshing
}

/**
 * The block runs only on Success. The receiver is returned so that onFailure can be chained after
 * it.
 */
private inline fun <T> ResultWrapper<T>.onSuccess(block: (T) -> Unit): ResultWrapper<T> =
    also { if (it is ResultWrapper.Success) block(it.data) }

/**
 * The block runs only on Failure and gets the whole Failure, so the caller can read its exception.
 */
private inline fun <T> ResultWrapper<T>.onFailure(block: (ResultWrapper.Failure) -> Unit): ResultWrapper<T> =
    also { if (it is ResultWrapper.Failure) block(it) }
