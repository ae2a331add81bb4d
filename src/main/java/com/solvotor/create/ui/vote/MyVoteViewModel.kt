/*
 * Drives a paged list of the user's votes, vote submission and the vote-card balance, keeping all
 * screen data in one MyVoteUiState changed only through updateState. Events enter through onEvent:
 * LoadData and OnRefresh reset the shared page counter to 1, OnLoadMore advances it, and each then
 * calls loadData. loadData fetches one page, replaces or appends items, and reports the outcome to
 * the refresh layout state. OnVote checks its input, submits the vote and lowers the local balance
 * on success, while fetchVoteCardBalance loads the balance, daily tasks and unread room id; init
 * starts both the first load and the balance fetch.
 */
package com.solvotor.create.ui.vote

import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import api.UserService
import app.carousel.BasUiState
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class MyVoteViewModel @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
    private val userRepository: UserService
) : BaseViewModel<MyVoteUiState, VoteEvent>() {

    /**
     * Shared paging cursor: onEvent sets it before every loadData call, and a failed load-more
     * steps it back.
     */
    private var page = 1
    /**
     * Kept as a string because getMyVotePage takes both paging arguments as strings.
     */
    private val pageSize = "15"

    init {
        onEvent(VoteEvent.LoadData)
        fetchVoteCardBalance()
    }

    override fun createInitialState(): MyVoteUiState = MyVoteUiState()

    private fun loadData( isLoadMore : Boolean = false ,isRefresh: Boolean=false){
        viewModelScope.launch {
            // 首次加载且列表为空时显示加载中
            if (!isLoadMore&&!isRefresh&&uiState.value.items.isEmpty()) {
                updateState { it.copy(isLoading = true,
                    basUiState = BasUiState.Loading) }
            }
            val result = coCreationRepository.getMyVotePage(page.toString(),pageSize)
            if(result is ResultWrapper.Success){
                val list = result.data?.list ?: emptyList()
                val uiList = list.map { MyVoteMapperKt.toMyVoteItem(it) }
                // Load-more appends the new page to the current items, so 15 shown plus 15 fetched
                // gives 30; every other load replaces the list.
                val merged = if (isLoadMore) {
                    uiState.value.items + uiList
                } else {
                    uiList
                }
                // hasMore only reflects whether this page returned any rows, not whether it was
                // full, and an empty merged list switches the page to the empty state.
                updateState {
                    it.copy(
                        items = merged,
                        hasMore = list.isNotEmpty(),
                        isLoading = false,
                        errorMessage = null,
                        basUiState = if (merged.isEmpty()) BasUiState.EmptyState() else BasUiState.DefaultBasUiState
                    )
                }
                // The second argument passes the same non-empty flag, so the refresh layout learns
                // whether further paging is possible.
                if (isLoadMore) {
                    uiState.value.refreshLayoutState.finishLoadMore(
                        true,
                        list.isNotEmpty()
                    )
                } else {
                    uiState.value.refreshLayoutState.finishRefresh(
                        true,
                        list.isNotEmpty()
                    )
                }

            }
            if(result is ResultWrapper.Failure){
                AppLogger.error("myVotePage:", result.exception.message.toString())
                if (isLoadMore) {
                    // Undoes the increment from OnLoadMore, so a failed request for page 3 leaves
                    // page at 2 and the next load-more asks for 3 again; the floor keeps it at 1
                    // or more.
                    page = (page - 1).coerceAtLeast(1)
                }
                // With items already on screen the list stays visible; only an empty list shows
                // the error view, whose retry sends LoadData and restarts from page 1.
                updateState {
                    it.copy(
                        isLoading = false,
                        errorMessage = result.exception.message,
                        basUiState = if (uiState.value.items.isNotEmpty()) BasUiState.DefaultBasUiState else BasUiState.Error(result.exception.message ?: "加载失败") {
                            onEvent(VoteEvent.LoadData)
                        }
                    )
                }
                if (isLoadMore) {
                    uiState.value.refreshLayoutState.finishLoadMore(
                        false,
                        false
                    )
                } else {
                    uiState.value.refreshLayoutState.finishRefresh(
                        false,
                        false
                    )
                }
            }


        }

    }

    private fun submitVote(roomId: String, voteCardNum: Int) {
        val roomLongId = roomId.toLongOrNull()
        // Input such as "abc" for the room id or a card count of 0 is rejected with a toast before
        // any request is made.
        if (roomLongId == null || voteCardNum <= 0) {
            ToastUtils.showError("投票参数异常")
            return
        }
        viewModelScope.launch {
            val result = coCreationRepository.setRoomStatus(roomLongId, voteCardNum)
            if(result is ResultWrapper.Success) {
                // A successful call still counts as a failed vote unless the returned data is
                // exactly true.
                if (result.data == true) {
                    ToastUtils.showSuccess("投票成功")
                    updateState {
                        // The balance is adjusted locally instead of being refetched, clamped at
                        // zero, so a balance of 2 minus 3 cards gives 0.
                        it.copy(voteCardBalance = (it.voteCardBalance - voteCardNum).coerceAtLeast(0))
                    }
                } else {
                    ToastUtils.showError("投票失败")
                }
            }
            if(result is ResultWrapper.Failure){
                AppLogger.error("myVote:", result.exception.message.toString())
                ToastUtils.showError(result.exception.message?:"投票失败")
            }

        }
    }

    /** 获取投票卡余额、每日任务面板，供页面展示 */
    fun fetchVoteCardBalance() {
        viewModelScope.launch {
            val result = userRepository.fetchDailyTaskPanel()
            if(result is ResultWrapper.Success){
                val data = result.data
                // Missing data resets the balance to 0 and clears the task list.
                updateState {
                    it.copy(
                        voteCardBalance = data?.voteCardBalance ?: 0,
                        dailyTaskItems = data?.taskList ?: emptyList(),
                        unreadRoomId = data?.unreadRoomId
                    )
                }
            }
            if(result is ResultWrapper.Failure){
                // A failure is only logged, so the previously shown balance and tasks stay
                // unchanged.
                AppLogger.error("fetchVoteCardBalance:", result.exception.message.toString())
            }

        }
    }

    override fun onEvent(event: VoteEvent) {
        when (event) {
            is VoteEvent.LoadData -> {
                page = 1
                loadData()
            }

            is VoteEvent.OnRefresh -> {
                page = 1
                loadData(isRefresh=true)
            }

            is VoteEvent.OnLoadMore -> {
                // The page is advanced before the request; loadData rolls it back if the request
                // fails.
                page += 1
                loadData(isLoadMore=true)
            }

            is VoteEvent.OnVote -> {
                submitVote(event.roomId, event.voteCardNum)
            }
        }
    }
}
