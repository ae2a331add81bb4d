/*
 * Loads a room's reward records page by page, 15 per request, and keeps them grouped by date.
 * onEvent routes Init and refresh to a full reload that starts again at page 1 and replaces the
 * list. Load-more advances the page and appends through mergeGroups. The page and hasMore fields
 * are shared between onEvent and the coroutines that loadDetail launches. Each result also ends
 * the refresh layout's refresh or load-more indicator.
 */
package com.solvotor.personal.ui.center

import androidx.lifecycle.viewModelScope

import app.carousel.BasUiState

import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.AppLogger

import dagger.hilt.android.lifecycle.HiltViewModel

import api.RoomStoryApi

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class RewardDetailViewModel @Inject constructor(
    private val coCreationRepository: RoomStoryApi
) : BaseViewModel<RewardDetailVmState, RewardDetailIntent>() {

    /**
     * Becomes false once a page comes back with no groups, which stops further load-more requests.
     */
    private var hasMore = true
    /**
     * One-based page number, sent to the API as a string.
     */
    private var page = 1

    override fun createInitialState(): RewardDetailVmState = RewardDetailVmState()

    override fun onEvent(event: RewardDetailIntent) {
        when (event) {
            is RewardDetailIntent.Init -> {
                updateState { it.copy(roomId = event.roomId) }
                page = 1
                hasMore = true
                loadDetail(event.roomId, isLoadMore = false)
            }
            RewardDetailIntent.OnRefresh -> {
                page = 1
                hasMore = true
                loadDetail(uiState.value.roomId, isLoadMore = false)
            }
            RewardDetailIntent.OnLoadMore -> {
                if (!hasMore) return
                page += 1
                loadDetail(uiState.value.roomId, isLoadMore = true)
            }
        }
    }

    private fun loadDetail(roomId: Long, isLoadMore: Boolean) {
        // Only full loads switch to the loading state, so load-more keeps the current list on
        // screen.
        if (!isLoadMore) updateState { it.copy(isLoading = true, basUiState = BasUiState.Loading) }
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomRewardDetail(
                roomId,
                page.toString(),
                "15"
            )) {
                is ResultWrapper.Success -> {
                    val data = result.data
                    val newGroups = data?.toRewardDetailGroups().orEmpty()
                    data?.total
                    // Whether more pages exist depends only on this page being non-empty, e.g. a
                    // page with 3 groups keeps hasMore true.
                    hasMore = newGroups.isNotEmpty()
                    val merged = if (isLoadMore) {
                        // Merges against the list held in state when the response arrives.
                        mergeGroups(uiState.value.detail.groups, newGroups)
                    } else {
                        newGroups
                    }
                    updateState {
                        val detail = if (isLoadMore) {
                            it.detail.copy(groups = merged)
                        } else {
                            // A full load rebuilds the summary around the new groups. If the
                            // response data is null, it falls back to an empty
                            // RewardDetailUiState.
                            data?.toRewardDetailSummary(merged) ?: RewardDetailUiState()
                        }
                        it.copy(detail = detail, isLoading = false, basUiState = BasUiState.DefaultBasUiState)
                    }
                    if (isLoadMore) {
                        // hasData tells the layout whether to keep offering load-more.
                        uiState.value.refreshLayoutState.finishLoadMore(success = true, hasData = hasMore)
                    } else {
                        uiState.value.refreshLayoutState.finishRefresh(success = true, hasData = hasMore)
                    }
                }

                is ResultWrapper.Failure -> {
                    AppLogger.debug("RewardDetail:", result.exception.message.toString())
                    updateState {
                        it.copy(
                            isLoading = false,
                            basUiState = if (it.detail.groups.isEmpty()) {
                                BasUiState.Error(
                                    message = (result.exception.message ?: "加载失败"),
                                    onRetry = { loadDetail(roomId, isLoadMore = false) }
                                )
                            } else {
                                BasUiState.DefaultBasUiState
                            }
                        )
                    }
                    if (isLoadMore) {
                        uiState.value.refreshLayoutState.finishLoadMore(success = false, hasData = false)
                    } else {
                        uiState.value.refreshLayoutState.finishRefresh(success = false)
                    }
                }
            }
        }
    }

    /**
     * Combines pages whose date groups may overlap. For example, old [Mon: a, b] plus new [Mon: c,
     * Tue: d] gives [Mon: a, b, c; Tue: d].
     */
    private fun mergeGroups(
        oldGroups: List<RewardDateGroupUi>,
        newGroups: List<RewardDateGroupUi>
    ): List<RewardDateGroupUi> {
        // The linked map keeps dates in first-seen order. Records are appended as they come,
        // without removing duplicates.
        val map = linkedMapOf<String, MutableList<RewardRecordUi>>()
        oldGroups.forEach { group ->
            val list = map[group.date] ?: mutableListOf<RewardRecordUi>().also { map[group.date] = it }
            list.addAll(group.records)
        }
        newGroups.forEach { group ->
            val list = map[group.date] ?: mutableListOf<RewardRecordUi>().also { map[group.date] = it }
            list.addAll(group.records)
        }
        return map.map { (date, records) -> RewardDateGroupUi(date = date, records = records) }
    }
}
