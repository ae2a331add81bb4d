/*
 * Drives the story draft list by fetching pages of user works, mapping them to StoryItem values
 * and publishing them through updateState, or by removing one item after a successful delete
 * request. The page counter is shared by onEvent and loadData: onEvent sets it before each load,
 * and a failed load-more rolls it back. basUiState is recomputed after every list change, so an
 * empty list shows the empty state. The refresh layout is told to finish only after the new state
 * is set.
 */
package com.solvotor.personal.ui.story

import androidx.lifecycle.viewModelScope
import api.UserService
import app.carousel.BasUiState
import app.theme.ColorPalette
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.UserWorkRespVO
import com.solvotor.personal.ui.StoryItem
import com.solvotor.ui.ext.formatTimestamp
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class StoryDraftVM @Inject constructor(private val userRepository: UserService) :
    BaseViewModel<StoryDraftUiState, StoryDraftEvent>() {

    override fun createInitialState(): StoryDraftUiState = StoryDraftUiState()

    private fun removeWork(id: Long) {
        updateState { currentState ->
            removeWorkFromState(id, currentState)
        }
    }

    /**
     * Drops every item whose id matches, so duplicate ids all go; removing id 7 from a list
     * holding only 7 leaves an empty list and EmptyState.
     */
    private fun removeWorkFromState(id: Long, currentState: StoryDraftUiState): StoryDraftUiState {
        val newList = currentState.items.filter { it.id != id }
        return currentState.copy(
            items = newList, basUiState = if (newList.isEmpty()) {
                BasUiState.EmptyState()
            } else {
                BasUiState.DefaultBasUiState
            }
        )
    }

    private fun deleteUserWork(id: Long) {
        // An id missing from the current list returns before any request is made.
        val content: StoryItem =
            uiState.value.items.find { it.id == id } ?: return
        viewModelScope.launch {
            // type 为 1 的作品与草稿走不同的删除接口
            val wrapper = if (content.type == 1L) {
                userRepository.unblockUser(id)
            } else {
                userRepository.blockUser(id)
            }
            // Only a Success result removes the item locally; any other result leaves the list
            // unchanged.
            if (wrapper is ResultWrapper.Success<*>) {
                removeWork(id)
            }
        }
    }

    private fun loadData(isLoadMore: Boolean = false) {
        viewModelScope.launch {
            // Load-more keeps the current list visible instead of switching to the full-page
            // loading state.
            if (!isLoadMore) {
                updateState { it.copy(basUiState = BasUiState.Loading) }
            }
            val wrapper = userRepository.fetchUserWorks(page.toString())
            if (wrapper is ResultWrapper.Success<*>) {
                val data = wrapper.data as BaseListRespVO<UserWorkRespVO>?
                val list = data?.list ?: emptyList()
                total = data?.total ?: 0

                // 映射到 StoryItem
                val mappedItems = list.map { contentVO ->
                    StoryItem(
                        id = contentVO.id ?: -1,
                        title = contentVO.name ?: "",
                        thumbnailUrl = contentVO.picUrl ?: "",
                        type = contentVO.type ?: 0,
                        status = contentVO.status ?: 0,
                        createTime = contentVO.createTime?.formatTimestamp()
                    )
                }

                // 更新列表数据
                val newList = if (isLoadMore) {
                    // New page items go after those already shown; a refresh replaces the list
                    // instead.
                    uiState.value.items + mappedItems
                } else {
                    mappedItems
                }

                updateState {
                    it.copy(
                        items = newList, basUiState = if (newList.isEmpty()) {
                            BasUiState.EmptyState()
                        } else {
                            BasUiState.DefaultBasUiState
                        }
                    )
                }

                // 结束刷新状态
                if (isLoadMore) {
                    // An empty page tells the layout that nothing more is left to load.
                    uiState.value.refreshLayoutState.finishLoadMore(true, list.isNotEmpty())
                } else {
                    uiState.value.refreshLayoutState.finishRefresh(true)
                }
            }

            if (wrapper is ResultWrapper.Failure) {
                updateState {
                    it.copy(
                        basUiState = if (it.items.isEmpty()) {
                            // A full-page error appears only when nothing is listed yet; otherwise
                            // the items stay visible and the message is not shown.
                            BasUiState.Error(wrapper.exception.message ?: "", ColorPalette.background)
                        } else {
                            BasUiState.DefaultBasUiState
                        }
                    )
                }

                if (isLoadMore) {
                    // Undoes the increment from OnLoadMore, so the next attempt asks for the same
                    // page.
                    page--
                    uiState.value.refreshLayoutState.finishLoadMore(false, false)
                } else {
                    uiState.value.refreshLayoutState.finishRefresh(false, false)
                }
            }
        }
    }

    private var total = 0L
    /**
     * A 1-based page index: refresh resets it to 1 and load-more advances it before loading.
     */
    private var page = 1

    override fun onEvent(event: StoryDraftEvent) {
        when (event) {
            // LoadData keeps the current page, unlike OnRefresh.
            StoryDraftEvent.LoadData -> loadData()
            StoryDraftEvent.OnRefresh -> {
                page = 1
                loadData(false)
            }
            StoryDraftEvent.OnLoadMore -> {
                page++
                loadData(true)
            }

            is StoryDraftEvent.OnDeleteDraft -> deleteUserWork(event.draftId)
        }
    }
}
