/*
 * Keeps a paged list of the user's works. Intents reset or advance a page counter, and each load
 * fetches that page, maps its entries to UI items and writes them into the state. Refresh and the
 * initial load replace the list and the total, while load-more appends items and keeps the earlier
 * total. The hasMore flag, shared between onEvent and the load coroutine, blocks load-more after
 * an empty page. After each result, the refresh layout held in the state is told how the refresh
 * or load-more ended.
 */
package com.solvotor.personal.ui.center

import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import app.carousel.BasUiState
import app.theme.ColorPalette
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class MyWorksListVM @Inject constructor(
    private val coCreationRepository: RoomStoryApi
) : BaseViewModel<MyWorksListUiState, MyCreationIntent>() {

    /**
     * One-based page number, sent to the API as a string and incremented before each load-more
     * request.
     */
    private var pageIndex = 1
    private var hasMore = true

    override fun createInitialState(): MyWorksListUiState = MyWorksListUiState()

    override fun onEvent(event: MyCreationIntent) {
        when (event) {
            MyCreationIntent.LoadData -> {
                pageIndex = 1
                hasMore = true
                loadData(isLoadMore = false)
            }
            MyCreationIntent.OnRefresh -> {
                pageIndex = 1
                hasMore = true
                loadData(isLoadMore = false)
            }
            MyCreationIntent.OnLoadMore -> {
                // Once a page has come back empty, load-more intents are dropped and the refresh
                // layout is not notified.
                if (!hasMore) return
                pageIndex++
                loadData(isLoadMore = true)
            }
        }
    }

    private fun loadData(isLoadMore: Boolean) {
        viewModelScope.launch {
            if (!isLoadMore) {
                // Only a full reload shows the loading state, so a load-more keeps the current
                // list on screen.
                updateState { copy(basUiState = BasUiState.Loading) }
            }
            when (val result = coCreationRepository.getMyRoomPage(pageIndex.toString())) {
                is ResultWrapper.Success -> {
                    val pageData = result.data
                    val apiList = pageData?.list ?: emptyList()
                    val total = pageData?.total?.toInt() ?: 0
                    // Any non-empty page counts as "more may follow", so the total is never used
                    // to stop paging. For example, a last page of 3 items still allows one more
                    // request.
                    hasMore = apiList.isNotEmpty()
                    val uiList = apiList.map { toWorkDetailUi(it) }
                    // Load-more appends, so 20 shown plus 20 fetched gives 40; a reload replaces
                    // the list with only the fetched items.
                    val combined = if (isLoadMore) uiState.value.works + uiList else uiList
                    updateState {
                        copy(
                            works = combined,
                            totalCount = if (isLoadMore) totalCount else total,
                            basUiState = BasUiState.DefaultBasUiState
                        )
                    }
                    val refreshLayoutState = uiState.value.refreshLayoutState
                    if (isLoadMore) {
                        refreshLayoutState.finishLoadMore(success = true, hasData = hasMore)
                    } else {
                        refreshLayoutState.finishRefresh(success = true)
                    }
                }
                is ResultWrapper.Failure -> {
                    updateState {
                        copy(
                            basUiState = if (works.isEmpty()) {
                                BasUiState.Error(
                                    message = result.exception.message ?: "加载失败",
                                )
                            } else {
                                BasUiState.DefaultBasUiState
                            }
                        )
                    }
                    val refreshLayoutState = uiState.value.refreshLayoutState
                    if (isLoadMore) {
                        refreshLayoutState.finishLoadMore(success = false, hasData = false)
                    } else {
                        refreshLayoutState.finishRefresh(success = false, hasData = true)
                    }
                }
            }
        }
    }
}
