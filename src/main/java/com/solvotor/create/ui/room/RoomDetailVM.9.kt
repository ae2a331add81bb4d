/*
 * Holds the room detail screen state in one StateFlow of RoomDetailUiState and updates it from
 * chat room history callbacks, the join request and the promotion record request. loadCloudHistory
 * must run first because it sets currentRoomId. joinRoom, loadMoreChatHistory and
 * loadPromotionRecords read that id and return early while it is null. Each chat history callback
 * compares the room id it captured against currentRoomId and drops its result if the room has
 * changed. Successful history pages go to postMessage together with the returned sync time.
 */
package com.solvotor.create.ui.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomJoinDto
import com.solvotor.common.model.vo.RoomJoinRespVO
import com.solvotor.common.sdk.ChatRoomManager
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.model.Message
import api.RoomStoryApi
import api.UserService
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val TAG_VM = "RoomDetailVM"

/**
 * 房间详情 ViewModel。
 *
 * 负责语聊云历史消息、参演申请以及推广记录的加载与刷新。
 *
 * 所有跨房间回调都必须判断 roomId == currentRoomId，避免串数据。
 */
@HiltViewModel
class RoomDetailVM @Inject constructor(
    /**
     * 房间仓库。
     */
    private val repository: RoomStoryApi,
    /**
     * 用户数据源。
     */
    private val dataSource: UserService,
) : ViewModel() {

    /**
     * 房间页可变状态流。
     */
    private val _uiState = MutableStateFlow(RoomDetailUiState())

    /**
     * 房间页对外只读状态流。
     */
    val uiState: StateFlow<RoomDetailUiState> = _uiState.asStateFlow()

    /**
     * 暂存的待执行动作列表。
     */
    private val pendingActions: MutableList<() -> Unit> = mutableListOf()

    /**
     * 当前房间 ID。
     * 这是所有异步请求和回调的归属标识。
     */
    private var currentRoomId: Long? = null

    private var pendingRoomId: Long? = null

    private var previousRoomId: Long? = null

    private var currentTaskId: Long = 0

    private var loadJob: Job? = null

    private var refreshJob: Job? = null

    private var lastLoadTime: Long = 0

    companion object {
        const val DEBOUNCE_MILLIS = 1500L
    }

    /**
     * 加载云端历史消息。
     */
    fun loadCloudHistory(targetRoomId: Long) {
        AppLogger.debug(TAG_VM, "load chat history start: roomId=$targetRoomId")
        // The id is stored before the request starts so that this request's callback passes its
        // room check. A later call with a different id makes any earlier callbacks still in flight
        // discard their results.
        currentRoomId = targetRoomId
        fetchChatHistory(targetRoomId)
    }

    /**
     * 房间 ID 不为空时加载云端历史消息。
     */
    fun loadCloudHistoryIfPresent(targetRoomId: Long?) {
        // A null id changes nothing, so the previously current room and its state stay in place.
        if (targetRoomId == null) {
            return
        }
        loadCloudHistory(targetRoomId)
    }

    /**
     * 获取云端聊天历史消息
     * @param chatRoomId 聊天室ID
     */
    fun fetchChatHistory(
        chatRoomId: Long,
    ) {
        // The initial load passes hasMoreHistory = null to postMessage, while loadMoreChatHistory
        // passes a flag computed from the page size.
        ChatRoomManager.getChatRoomHistory(
            chatRoomId.toString(),
            -1,
            20,
            0L,
            listener = object : ChatRoomManager.MessageHistoryListener {
                override fun onSuccess2(
                    messages: List<Message>,
                    next: Long?
                ) {
                    // Example: the user opens room 5 and then room 8 before room 5 answers;
                    // currentRoomId is 8, which is not 5, so the late page is ignored.
                    if (currentRoomId != chatRoomId){
                        return
                    }
                    AppLogger.debug(TAG_VM, "loadCloudChatRoomHistory success: got ${messages.size} messages, syncTime=$next")
                    this@RoomDetailVM.postMessage(
                        roomId = chatRoomId,
                        messages = messages,
                        hasMoreHistory = null,
                        syncTime = next
                    )
                }
                override fun onError(code: IRongCoreEnum.CoreErrorCode) {
                    // The failure flag is set only for the room still shown, so an error from a
                    // room the user left does not mark the new room as failed.
                    if (currentRoomId == chatRoomId){
                        AppLogger.logFailure(TAG_VM, "load chat history failed: code=${code.value}, name=${code.name}")
                        _uiState.update {
                            it.copy(isChatHistoryLoadFailed = true)
                        }
                    }
                }
         })
    }


    /**
     * 执行“申请参加房间演出”流程。
     * - 提交入组请求
     * - 成功后回填参演状态、人数与底部操作
     * - 失败时提示错误信息
     */
    fun joinRoom(
        auditionContent: String,
        quoteRoleId: Long?,
        quoteChapterId: Long?,
    ) {
        // The room id and the in-progress flag are read inside the coroutine, so they reflect the
        // state when it runs rather than when it was launched.
        viewModelScope.launch {
            val roomID = currentRoomId ?: return@launch
            // Blank text is rejected, and a second tap while a join is pending returns here
            // because isJoinInProgress is still true.
            if (auditionContent.isBlank() || _uiState.value.isJoinInProgress) {
                return@launch
            }
            val normalizedRoleId = quoteRoleId
            // A chapter id is sent only when there is no role id. For example, role 7 with chapter
            // 3 sends roleId 7 and chapterId null, while a null role with chapter 3 sends
            // chapterId 3.
            val requestChapterId = if (normalizedRoleId == null) quoteChapterId else null
            // The flag is raised before the suspending call so that calls made during the request
            // are blocked by the check above.
            _uiState.update { it.copy(isJoinInProgress = true) }
            val joinInfoDto = RoomJoinDto(
                auditionText = auditionContent,
                chapterId = requestChapterId,
                roleId = normalizedRoleId,
                roomId = roomID
            )
            when (val joinRet: ResultWrapper<RoomJoinRespVO> = repository.joinRoom(joinInfoDto)) {
                is ResultWrapper.Success    -> {
                    // joinStatus is null when the response has no data, and then the count and
                    // user status keep their current values.
                    val joinStatus = joinRet.data?.joinStatus
                    _uiState.update { currentState ->
                        val nextUserStatus = normalizeId(joinStatus)
                            ?: currentState.userStatus
                        // 成功后先在本地乐观更新参演状态与人数。
                        val nextParticipantCount = when (joinStatus) {
                            // Status 1 adds one member, capped at the maximum when one is set.
                            // With current 4 and max 4 the count stays 4. With max 0 the count
                            // goes from 4 to 5 with no cap.
                            1L -> {
                                if (currentState.maxMemberCount > 0L) {
                                    minOf(currentState.currentMemberCount + 1L, currentState.maxMemberCount)
                                } else {
                                    currentState.currentMemberCount + 1L
                                }
                            }
                            // Status 3 removes one member but never goes below zero, so a count of
                            // 0 stays 0.
                            3L -> (currentState.currentMemberCount - 1L).coerceAtLeast(0L)
                            else -> currentState.currentMemberCount
                        }
                        // Only statuses 0 and 1 count as having applied; null and every other
                        // status set the flag to false.
                        val hasApplied = joinStatus == 0L || joinStatus == 1L
                        // 成员列表非空时以列表数量为准，否则使用乐观人数。
                        val nextDisplayCount = currentState.memberList.size.toLong().takeIf { it > 0L }
                            ?: nextParticipantCount
                        // The bottom action is rebuilt from the new status and count in the same
                        // update, so it matches the values written beside it.
                        currentState.copy(
                            userStatus = nextUserStatus,
                            currentMemberCount = nextParticipantCount,
                            bottomAction = buildBottomAction(
                                nextUserStatus,
                                nextParticipantCount,
                                currentState.maxMemberCount
                            ),
                            isJoinInProgress = false,
                            hasAppliedJoin = hasApplied,
                            displayMemberCount = nextDisplayCount,
                        )
                    }
                }
                is ResultWrapper.Failure -> {
                    // Clearing the flag on failure lets the user submit again after the toast.
                    _uiState.update {
                        it.copy(isJoinInProgress = false)
                    }
                    ToastUtils.show(
                        joinRet.exception.message.toString(),
                        3
                    )
                }
            }
        }
    }

    /**
     * 加载更多聊天历史。
     * 向上滚动时加载的是更早的消息（历史消息）。
     *
     * 实现方式：
     * 1. 以同步锚点或当前最早消息的时间戳为起点，获取更早的历史记录
     * 2. 如果返回 0 条，说明没有更多消息了
     */
    fun loadMoreChatHistory() {
        val roomId = currentRoomId
        if (roomId == null) {
            AppLogger.debug(TAG_VM, "loadMoreChatHistory skip: currentRoomId is null")
            return
        }
        val state = _uiState.value

        // Requests are skipped while a page is already loading or after a previous page reported
        // no more history.
        if (state.isLoadingMoreChat || !state.hasChatMoreFlag) {
            AppLogger.debug(
                TAG_VM,
                "loadMoreChatHistory skip: isLoading=${state.isLoadingMoreChat}, hasMore=${state.hasChatMoreFlag}"
            )
            return
        }

        // Example: no sync anchor and message times 0, 1200 and 900 give 900, because non-positive
        // times are filtered out first.
        val recordTime: Long? = if (state.chatHistorySyncTime > 0L) {
            // 已有历史同步锚点时优先使用。
            state.chatHistorySyncTime
        } else {
            // 取本地消息中最早的有效时间戳。
            state.chatMessages.filter { it.sentTimeMillis > 0L }.minOfOrNull { it.sentTimeMillis }
        }

        // With no anchor and no timestamped messages there is nothing to page from, so the loading
        // flag is never raised.
        if (recordTime == null){
            AppLogger.debug(TAG_VM, "loadMoreChatHistory skip: no valid recordTime")
            return
        }

        // The loading flag is set before the request so that repeated scroll events return at the
        // check above.
        _uiState.update { it.copy(isLoadingMoreChat = true) }

        AppLogger.debug(
            TAG_VM,
            "loadMoreChatHistory start: roomId=$roomId, recordTime=$recordTime, msgCount=${state.chatMessages.size}"
        )

        // Descending order from recordTime fetches messages older than the anchor for upward
        // scrolling.
        ChatRoomManager.getChatRoomHistory(
            roomId.toString(),
            count = 20,
            recordTime = recordTime,
            order = IRongCoreEnum.TimestampOrder.RC_TIMESTAMP_DESC,
            listener = object : ChatRoomManager.MessageHistoryListener {
                override fun onSuccess2(
                    messages: List<Message>,
                    next: Long?
                ) {
                    // This uses the same room guard as the initial load, so a page for a room the
                    // user has left is discarded.
                    if (currentRoomId != roomId){
                        return
                    }
                    // An empty page is the end signal; any non-empty page, even a short one, still
                    // reports more history.
                    val hasMore = messages.isNotEmpty()
                    AppLogger.debug(
                        TAG_VM,
                        "loadMoreChatHistory success: got ${messages.size} messages, hasMore=$hasMore, syncTime=$next"
                    )
                    postMessage(
                        roomId = roomId,
                        messages = messages,
                        hasMoreHistory = hasMore,
                        syncTime = next
                    )
                }

                override fun onError(code: IRongCoreEnum.CoreErrorCode) {
                    if (currentRoomId == roomId){
                        AppLogger.logFailure(TAG_VM, "loadMoreChatHistory failed: code=${code.value}, name=${code.name}")
                        // Clearing the loading flag on error lets the next scroll try the same
                        // anchor again.
                        _uiState.update { it.copy(isLoadingMoreChat = false) }
                    }
                }
            }
        )
    }

    /**
     * 加载房间推广记录，写入“今日推广”列表。
     */
    fun loadPromotionRecords() {
        // Without a current room no coroutine is launched.
        val roomId = currentRoomId ?: return
        viewModelScope.launch {
            // Null data clears the list to empty. A failure leaves the previous list untouched.
            when (val result = repository.getRoomPromotionRecords(roomId)) {
                is ResultWrapper.Success -> _uiState.update {
                    it.copy(dailyTaskItems = result.data ?: emptyList())
                }
                is ResultWrapper.Failure -> {}
            }
        }
    }

}
