/*
 * Keeps one paged list of teenager items as a StateFlow. refresh restarts at page 1 and replaces
 * the items, while loadMore fetches the next page and appends it. Both go through loadList in
 * viewModelScope. The page and total fields are shared across those coroutines: page moves forward
 * only after a successful fetch, and the latest total decides whether more pages remain. A failure
 * keeps any loaded items on screen and shows the error state only when the list is empty.
 */
package com.solvotor.personal.ui.teen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.UserService
import app.carousel.BasUiState
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.ui.widget.ListState.LoadMoreState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.theme.ColorPalette

@HiltViewModel
class TeenaListVM @Inject constructor(
    private val userRepository: UserService
) : ViewModel() {
    private val mutableState = MutableStateFlow(TeenaListUiState())

    val state: StateFlow<TeenaListUiState> = mutableState.asStateFlow()

    /**
     * Last page that loaded successfully. The next loadMore asks for page + 1.
     */
    private var page = 1

    private var total = 0L



    fun refresh() {

        loadList(refresh = true)

    }







    fun loadMore() {

        loadList(refresh = false)

    }



    private fun loadList(refresh: Boolean) {

        viewModelScope.launch {

            val currentState = mutableState.value

            // A load-more is dropped while another one is running or after the end was reached.
            // refresh is never blocked by these checks.
            if (!refresh && currentState.requestState == LoadMoreState.LoadingMore) return@launch

            if (!refresh && currentState.requestState == LoadMoreState.LoadMoreNoMoreData) return@launch

            // Example: after pages 1 and 2 load, page is 2, so loadMore requests page 3. refresh
            // always requests page 1.
            val targetPage = if (refresh) 1 else page + 1



            if (refresh) {

                page = 1

                total = 0L

                mutableState.update {

                    it.copy(

                        basUiState = BasUiState.Loading,

                        requestState = LoadMoreState.LoadMoreIdle

                    )

                }

            } else {

                mutableState.update {

                    it.copy(requestState = LoadMoreState.LoadingMore)

                }

            }



            when (val result = userRepository.fetchTeenagerList(targetPage, PAGE_SIZE)) {

                is ResultWrapper.Success -> {

                    val pageData = result.data

                    val newItems = pageData.list

                    total = pageData.total

                    // Appended pages merge onto the items captured when this load began.
                    // distinctBy keeps the first item for each id, so an item that appears on two
                    // pages is shown once.
                    val mergedItems = if (refresh) {

                        newItems

                    } else {

                        (currentState.items + newItems).distinctBy { it.id }

                    }

                    // Example: with total 30, 24 merged items leave paging idle. At 30 items the
                    // state becomes LoadMoreNoMoreData, which blocks further loadMore calls.
                    val hasMore = mergedItems.size < total

                    page = targetPage

                    mutableState.update {

                        it.copy(

                            items = mergedItems,

                            basUiState = if (mergedItems.isEmpty()) {

                                // Shown only when the merged list is empty, including a successful
                                // refresh that returns no items.
                                BasUiState.EmptyState(

                                    textColor = ColorPalette.textSecondary

                                )

                            } else {

                                BasUiState.DefaultBasUiState

                            },

                            requestState = if (hasMore) {

                                LoadMoreState.LoadMoreIdle

                            } else {

                                LoadMoreState.LoadMoreNoMoreData

                            }

                        )

                    }

                }



                is ResultWrapper.Failure -> {

                    if (!refresh) {

                        page = (page - 1).coerceAtLeast(1)

                    }

                    // Read after the fetch, so items that are already loaded decide whether the
                    // error replaces the list.
                    val hasExistingItems = mutableState.value.items.isNotEmpty()

                    mutableState.update {

                        it.copy(

                            basUiState = if (hasExistingItems) {

                                BasUiState.DefaultBasUiState

                            } else {

                                BasUiState.Error(

                                    message = result.exception.message ?: "加载失败",

                                    textColor = ColorPalette.textSecondary

                                )

                            },

                            requestState = if (refresh) {

                                LoadMoreState.LoadMoreIdle

                            } else {

                                // Unlike LoadMoreNoMoreData, LoadMoreFailed does not block the
                                // next loadMore, so the same page can be tried again.
                                LoadMoreState.LoadMoreFailed

                            }

                        )

                    }

                }

            }

        }

    }

    companion object {

        private const val PAGE_SIZE = 12

    }
}
