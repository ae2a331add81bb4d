/*
 * Backs a vote square screen: it pages a list of works, loads banners and a daily task panel, and
 * submits votes. Each call runs in its own viewModelScope coroutine and merges its result into a
 * different part of the shared UI state through updateState. One-off navigation and dialog
 * requests go out through a buffered channel. Daily sign-in is remembered per user and per day in
 * SharedPreferences, so the task call is made at most once a day.
 */
package com.solvotor.create.ui.vote

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.carousel.BasUiState
import api.RoomStoryApi
import api.UserService
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.enums.DailyTaskType
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * 作品广场 页面 ViewModel
 */
@HiltViewModel
class CreateVoteViewModel @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
    private val userRepository: UserService,
    @ApplicationContext private val context: Context
) : BaseViewModel<CreateVoteSquareUiState, VoteEvent>() {

    /**
     * One-based page number. LoadData and OnRefresh reset it to 1. OnLoadMore raises it before the
     * request, and loadData lowers it again if that request fails.
     */
    private var pageIndex = 1
    /**
     * Fixed category code, sent with every page request.
     */
    private val categoryCode = "15"
    /**
     * Buffered so that send does not suspend while no one is collecting. receiveAsFlow hands each
     * effect to a single collector, once.
     */
    private val eventChannel = Channel<VoteEffect>(Channel.BUFFERED)
    val voteEffects = eventChannel.receiveAsFlow()
    
    /**
     * The three loads start separate coroutines, so their results can arrive in any order. Each
     * one writes only its own fields of the state.
     */
    init {
        // 加载轮播图
        loadBanners()
        // Goes through onEvent rather than loadData so that the page index is reset to 1 first.
        onEvent(VoteEvent.LoadData)
        // 获取用户投票卡余额
        fetchVoteCardBalance()
    }
    
    override fun createInitialState(): CreateVoteSquareUiState {
        return CreateVoteSquareUiState()
    }

    /**
     * Refresh also reloads banners. Load-more only fetches the next page and appends it.
     */
    override fun onEvent(event: VoteEvent) {
        when (event) {
            is VoteEvent.LoadData -> {
                pageIndex = 1
                loadData()
            }
            is VoteEvent.OnRefresh -> {
                pageIndex = 1
                loadBanners()
                loadData(isRefresh = true)
            }
            is VoteEvent.OnLoadMore -> {
                // For example, pages 1 and 2 are loaded, so this requests page 3. If that fails,
                // loadData sets the index back to 2.
                pageIndex++
                loadData(isLoadMore = true)
            }
            is VoteEvent.OnVote -> submitVote(event.roomId, event.voteCardNum)
        }
    }

    /**
     * 提交投票
     */
    private fun submitVote(roomId: String, voteCardNum: Int) {
        // Checks run before any network call. A roomId like "abc", or a voteCardNum of 0 or less,
        // only shows a warning.
        val roomIdLong = roomId.toLongOrNull()
        if (roomIdLong == null || voteCardNum <= 0) {
            ToastUtils.warn("投票参数异常")
            return
        }
        viewModelScope.launch {
            when (val result = coCreationRepository.setRoomStatus(roomIdLong, voteCardNum)) {
                is ResultWrapper.Success -> {
                    // A successful call whose data is false or null is treated as a failed vote.
                    if (result.data == true) {
                        ToastUtils.info("投票成功")
                        // 更新帖子投票数
                        updateState { state ->
                            state.copy(
                                items = state.items.map {
                                    // Updates the list locally instead of reloading it. For
                                    // example, an item with 10 votes and 3 cards becomes 13 and is
                                    // marked as voted. The balance drops by the same amount but
                                    // not below 0, so a balance of 2 minus 3 gives 0.
                                    if (it.id == roomId) it.copy(votes = it.votes + voteCardNum, userHasVoted = true)
                                    else it
                                },
                                voteCardBalance = (state.voteCardBalance - voteCardNum).coerceAtLeast(0)
                            )
                        }
                    } else {
                        ToastUtils.warn("投票失败")
                    }
                }
                is ResultWrapper.Failure -> {
                    // When the exception has no message, the log gets the text "null" and the
                    // toast falls back to the default wording.
                    AppLogger.error("roomVote:", result.exception.message.toString())
                    ToastUtils.warn(result.exception.message ?: "投票失败")
                }
                else -> Unit
            }
        }
    }

    /**
     * 加载作品广场数据
     * @param isLoadMore 是否为加载更多操作
     * @param isRefresh 是否为下拉刷新操作
     */
    private fun loadData(isLoadMore: Boolean = false, isRefresh: Boolean = false) {
        viewModelScope.launch {
            // The full-page loading state is only shown on a plain load with an empty list.
            // Refresh and load-more rely on the refresh layout's own indicators.
            if (!isLoadMore && !isRefresh && uiState.value.items.isEmpty()) {
                updateState { it.copy(isLoading = true, basUiState = BasUiState.Loading) }
            }
            when (val result =
                coCreationRepository.getVoteSquarePage(pageIndex.toString(), categoryCode)) {
                is ResultWrapper.Success -> {
                    // A null body or null list is treated as an empty page.
                    val list = result.data?.list ?: emptyList()
                    val mapped = list.map { VoteSquareMapperKt.toVoteSquareItem(it) }
                    // Load-more appends the new page to the current items. Any other load replaces
                    // them.
                    val newItems = if (isLoadMore) uiState.value.items + mapped else mapped
                    // The end of the list is only detected when a page comes back empty. A short
                    // but non-empty page still reports that more may follow.
                    val hasMore = list.isNotEmpty()
                    updateState {
                        it.copy(
                            items = newItems,
                            hasMore = hasMore,
                            isLoading = false,
                            errorMessage = null,
                            basUiState = BasUiState.DefaultBasUiState,
                        )
                    }
                    // The refresh layout must be told the outcome, or its indicator keeps running.
                    // Which finish call is used depends on the mode.
                    if (isLoadMore) uiState.value.refreshLayoutState.finishLoadMore(
                        true,
                        hasMore
                    )
                    else uiState.value.refreshLayoutState.finishRefresh(true, hasMore)
                }

                is ResultWrapper.Failure -> {
                    AppLogger.error("voteSquarePage:", result.exception.message.toString())
                    // Undoes the increment from OnLoadMore. For example, a failed page 3 returns
                    // the index to 2, and it never goes below 1.
                    if (isLoadMore) pageIndex =
                        (pageIndex - 1).coerceAtLeast(1)
                    // Read before the update. If items are already shown they stay visible and the
                    // message only goes into errorMessage. Otherwise the whole screen switches to
                    // an error state with a retry action.
                    val hasItems = uiState.value.items.isNotEmpty()
                    val errMsg = result.exception.message
                    updateState {
                        it.copy(
                            items = if (isLoadMore) uiState.value.items else it.items,
                            isLoading = false,
                            errorMessage = errMsg,
                            basUiState = if (hasItems) BasUiState.DefaultBasUiState
                            else BasUiState.Error(message = errMsg ?: "加载失败")
                            {
                                // Retry starts again from page 1.
                                onEvent(VoteEvent.LoadData)
                            }
                        )
                    }
                    if (isLoadMore) uiState.value.refreshLayoutState.finishLoadMore(
                        false,
                        false
                    )
                    else uiState.value.refreshLayoutState.finishRefresh(false, false)
                }
                else -> Unit
            }
        }
    }

    /**
     * 标记今日已签到
     */
    suspend fun markSignedInToday() {
        // The key joins SIGN_IN_DATE_KEY, "_" and the user id, so each user on the device keeps a
        // separate date.
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Today's date as yyyy-MM-dd in the device's default time zone. apply() writes it to disk
        // asynchronously.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val userId = UserUtil.getUserId()
        prefs.edit().putString(SIGN_IN_DATE_KEY + "_" + userId, today).apply()
    }

    /**
     * 检查今日是否已签到
     */
    suspend fun hasSignedInToday(): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val userId = UserUtil.getUserId()
        // True only when the stored date equals today. A date saved yesterday, or no value at all,
        // gives false, so the check resets every day.
        return prefs.getString(SIGN_IN_DATE_KEY + "_" + userId, null) == today
    }

    /**
     * 检查故事是否读够时间，读够则弹出投票，否则按房间状态跳转
     * @param item 选中的故事
     * @param emojiIndex 选中的表情索引，读够时随投票弹窗事件传出
     * @see RoomStoryApi.getRoomDetail
     * @see RoomDetailDto.hasReadEnough
     * @see RoomDetailDto.status
     */
    fun checkRoomThenNavigate(item: VoteSquareItem, emojiIndex: Int = 0) {
        // If the id cannot be parsed, the detail check is skipped and the work detail page is
        // opened directly.
        val roomIdLong = item.id.toLongOrNull()
        if (roomIdLong == null) {
            // 无法解析 roomId，直接跳转
            viewModelScope.launch { eventChannel.send(VoteEffect.GoToWorkDetail(item)) }
            return
        }
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomDetail(roomIdLong)) {
                is ResultWrapper.Success -> {
                    val roomDetail = result.data
                    // Checked in order: enough reading opens the vote dialog; otherwise status 1
                    // opens the room; anything else, including null detail, opens the work detail.
                    if (roomDetail?.hasReadEnough == true) {
                        // Marks the list item first so the state matches the item sent with the
                        // dialog.
                        updateState {
                            it.copy(
                                items = it.items.map { i ->
                                    if (i.id == item.id) i.copy(hasReadEnough = true) else i
                                }
                            )
                        }
                        eventChannel.send(VoteEffect.ShowVoteDialog(item.copy(hasReadEnough = true), emojiIndex))
                    } else if (roomDetail?.status == 1L) {
                        eventChannel.send(VoteEffect.GoToRoom(item))
                    } else {
                        eventChannel.send(VoteEffect.GoToWorkDetail(item))
                    }
                }
                is ResultWrapper.Failure -> {
                    AppLogger.error("checkRoomStatus:", result.exception.message.toString())
                    // A failed detail request falls back to the work detail page.
                    eventChannel.send(VoteEffect.GoToWorkDetail(item))
                }
                else -> Unit
            }
        }
    }

    // ==================== 每日签到 ====================

    /**
     * 执行每日签到
     * 已签到则跳过，签到成功后刷新签到状态
     */
    fun dailySignIn() {
        viewModelScope.launch {
            // 已签到则直接返回
            if (hasSignedInToday()) return@launch
            // Reports the daily sign-in task by its type value, with null as the second argument.
            when (val result = userRepository.completeDailyTask(DailyTaskType.DAILY_SIGN_IN.value, null)) {
                is ResultWrapper.Success -> {
                    // 签到成功，标记已签到
                    markSignedInToday()
                    ToastUtils.warn("今日任务已完成")
                    // 刷新面板以更新签到状态和投票卡余额
                    fetchVoteCardBalance()
                }

                is ResultWrapper.Failure -> {
                    // 失败时同样标记今日已签到
                    markSignedInToday()
                    // The failure branch above also marks today as signed in, so the request is
                    // not retried until the next day.
                    AppLogger.error("dailySignIn:", result.exception.message.toString())
                }
                else -> Unit
            }
        }
    }

    /**
     * 获取日常任务面板（投票卡余额 + 任务列表 + 未读房间）
     */
    fun fetchVoteCardBalance() {
        // Replaces the balance with the server value, which overrides any local decrease made by
        // submitVote. Missing panel data resets the balance to 0, empties the task list and clears
        // unreadRoomId.
        viewModelScope.launch {
            when (val result = userRepository.fetchDailyTaskPanel()) {
                is ResultWrapper.Success -> {
                    val panel = result.data
                    updateState {
                        it.copy(
                            voteCardBalance = panel?.voteCardBalance ?: 0,
                            dailyTaskItems = panel?.taskList ?: emptyList(),
                            unreadRoomId = panel?.unreadRoomId
                        )
                    }
                }
                is ResultWrapper.Failure -> {
                    AppLogger.error("fetchVoteCardBalance:", result.exception.message.toString())
                }
                else -> Unit
            }
        }
    }
    
    /**
     * 加载轮播图
     */
    fun loadBanners() {
        viewModelScope.launch {
            when (val result = coCreationRepository.getBanners()) {
                is ResultWrapper.Success -> {
                    // A null body clears the banners instead of keeping the old ones.
                    val banners = result.data ?: emptyList()
                    updateState { 
                        it.copy(
                            banners = banners
                        )
                    }
                }
                
                is ResultWrapper.Failure -> {
                    // On failure only a log entry is written, so the current banners stay as they
                    // are.
                    AppLogger.error("bannerList:", "${result.exception.message}")
                }
                else -> Unit
            }
        }
    }

    /**
     * Both sign-in methods use this preferences file name and key prefix, so they read and write
     * the same entry.
     */
    companion object {
        const val PREFS_NAME = "vote_square_prefs"
        // 每日签到控制：记录上次签到日期，避免重复调用接口
        const val SIGN_IN_DATE_KEY = "sign_in_date"
    }
}
