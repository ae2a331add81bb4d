/*
 * Drives a paged list of co-creation stories. Screen events pass through onEvent, which checks
 * requestState before allowing a refresh or load-more, then calls loadPage. loadPage marks the
 * request as in flight and fetches one page from recreationRepository. It then replaces or appends
 * the mapped items and sets requestState according to whether more pages remain. currentPage and
 * totalCount live outside the UI state and change only after a successful fetch.
 */
package com.solvotor.create.ui.inspiration.party

import androidx.lifecycle.viewModelScope
import app.carousel.BasUiState
import app.theme.ColorPalette
import api.MediaWorkService
import api.RoomStoryApi
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.RecommendCoCreationStoryRespVO
import com.solvotor.ui.widget.ListState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class InspirationPartyViewModel @Inject constructor(
    private val recreationRepository: MediaWorkService,
    private val coCreationRepository: RoomStoryApi
) : BaseViewModel<InspirationPartyUiState, InspirationPartyEvent>() {

    /**
     * Used as the requested page size, and also, when the server total is zero, as the threshold
     * for deciding that another page exists.
     */
    private val pageSize = 10
    /**
     * The last page fetched successfully; a failed load-more leaves it unchanged, so the next
     * attempt asks for the same page again.
     */
    private var currentPage = 1
    /**
     * The total from the last successful response; zero means no known total, and hasMoreItems
     * then falls back to comparing against the page size.
     */
    private var totalCount = 0L

    /**
     * Runs after the fields above are set, because Kotlin runs property initializers and init
     * blocks in declaration order.
     */
    init {
        onEvent(InspirationPartyEvent.LoadInitial)
    }

    override fun createInitialState(): InspirationPartyUiState = InspirationPartyUiState()

    override fun onEvent(event: InspirationPartyEvent) {
        when (event) {
            InspirationPartyEvent.LoadInitial -> loadPage(isInitial = true)
            InspirationPartyEvent.OnRefresh -> {
                if (canRefresh()) {
                    loadPage(isRefresh = true)
                }
            }
            InspirationPartyEvent.OnLoadMore -> {
                if (canLoadMore()) {
                    loadPage(isLoadMore = true)
                }
            }
        }
    }

    /**
     * Example: with totalCount 25 and 25 items loaded it returns false; with no items it also
     * returns false, so an empty list never triggers paging.
     */
    fun canLoadMore(): Boolean {
        val state = uiState.value
        val requestState = state.requestState
        if (requestState == ListState.LoadMoreState.LoadingMore ||
            requestState == ListState.RefreshState.Refreshing ||
            requestState == ListState.LoadMoreState.LoadMoreNoMoreData ||
            requestState == ListState.RefreshState.RefreshNoMore
        ) {
            return false
        }
        if (totalCount > 0L && state.items.size >= totalCount) {
            return false
        }
        return state.items.isNotEmpty()
    }

    /**
     * Rejects a refresh while either kind of request is in flight, so page fetches never overlap.
     */
    fun canRefresh(): Boolean {
        val requestState = uiState.value.requestState
        return requestState != ListState.LoadMoreState.LoadingMore &&
                requestState != ListState.RefreshState.Refreshing
    }

    /**
     * Returns true only for a Success whose data is exactly true; Failure and any other result
     * give false.
     */
    suspend fun roomCheckAllow(roomId: Long): Boolean {
        return when (val result = coCreationRepository.checkRoomState(roomId)) {
            is ResultWrapper.Success -> result.data == true
            is ResultWrapper.Failure -> false
            else -> false
        }
    }

    private fun loadPage(
        isInitial: Boolean = false,
        isRefresh: Boolean = false,
        isLoadMore: Boolean = false
    ) {
        // Example: with currentPage 2, load-more requests page 3, while the initial load and
        // refresh reset to page 1.
        val targetPage = when {
            isInitial || isRefresh -> 1
            isLoadMore -> currentPage + 1
            else -> currentPage
        }
        viewModelScope.launch {
            // The full-screen Loading state appears only on an initial load of an empty list;
            // refresh and load-more keep the current view and mark requestState as in flight.
            updateState {
                copy(
                    listViewState = if (isRefresh || isLoadMore) {
                        listViewState
                    } else if (items.isEmpty()) {
                        BasUiState.Loading
                    } else {
                        listViewState
                    },
                    requestState = when {
                        isRefresh -> ListState.RefreshState.Refreshing
                        isLoadMore -> ListState.LoadMoreState.LoadingMore
                        else -> requestState
                    }
                )
            }

            when (val result = recreationRepository.fetchCoCreationStoryPage(
                targetPage.toString(),
                pageSize.toString()
            )) {
                is ResultWrapper.Success -> {
                    val response = result.data
                    // Entries without an id are dropped, so the list can end up shorter than the
                    // page the server returned.
                    val newItems = response.list.mapNotNull { it.toInspirationItem() }
                    val total = response.total
                    // Reads the latest items after the suspending fetch; load-more appends to
                    // them, while refresh and the initial load replace them.
                    val nextItems = if (isLoadMore) uiState.value.items + newItems else newItems
                    // Uses the raw page length, not the filtered count. Example: total 25 with 20
                    // loaded gives true; with total 0, a 10-entry page gives true and a 7-entry
                    // page gives false.
                    val hasMore = hasMoreItems(loadedCount = nextItems.size, pageCount = response.list.size, total = total)
                    currentPage = targetPage
                    totalCount = total
                    updateState {
                        copy(
                            items = nextItems,
                            listViewState = if (nextItems.isEmpty()) {
                                BasUiState.EmptyState("暂无灵感故事～", ColorPalette.stateColor())
                            } else {
                                BasUiState.DefaultBasUiState
                            },
                            requestState = resolveRequestState(hasMore, isRefresh || isInitial)
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    updateState {
                        copy(
                            listViewState = if (items.isEmpty()) {
                                BasUiState.Error(
                                    result.exception.message.orEmpty(),
                                    ColorPalette.stateColor(),
                                    onRetry = { onEvent(InspirationPartyEvent.OnRefresh) }
                                )
                            } else {
                                BasUiState.DefaultBasUiState
                            },
                            requestState = if (isRefresh || isInitial) {
                                ListState.RefreshState.RefreshFailed
                            } else {
                                ListState.LoadMoreState.LoadMoreFailed
                            }
                        )
                    }
                }
                else -> Unit
            }
        }
    }

    private fun hasMoreItems(loadedCount: Int, pageCount: Int, total: Long): Boolean {
        return if (total > 0L) {
            loadedCount < total
        } else {
            pageCount >= pageSize
        }
    }

    /**
     * Initial and refresh loads map to Refresh states, and load-more to LoadMore states;
     * RefreshNoMore and LoadMoreNoMoreData both stop canLoadMore.
     */
    private fun resolveRequestState(hasMore: Boolean, isRefreshMode: Boolean): ListState {
        return when {
            isRefreshMode && hasMore -> ListState.RefreshState.RefreshSuccess
            isRefreshMode -> ListState.RefreshState.RefreshNoMore
            hasMore -> ListState.LoadMoreState.LoadMoreSuccess
            else -> ListState.LoadMoreState.LoadMoreNoMoreData
        }
    }

    /**
     * Returns null when id is null; other missing text fields become empty strings, and a missing
     * inspirationCount becomes 0.
     */
    private fun RecommendCoCreationStoryRespVO.toInspirationItem(): InspirationPartyItemUiModel? {
        val storyId = id ?: return null
        return InspirationPartyItemUiModel(
            id = storyId,
            name = name.orEmpty(),
            cover = cover.orEmpty(),
            inspirationCount = inspirationCount ?: 0,
            remark = remark.orEmpty(),
            publishTime = publishTime
        )
    }
}
