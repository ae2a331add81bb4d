/*
 * Keeps one observable UI state for a co-creation room and updates it from repository calls and
 * incoming chat payloads. Each network method launches a coroutine in viewModelScope, checks the
 * ResultWrapper and merges the result into the current state through update, so partial data never
 * wipes fields it lacks. Incoming chat payloads are matched against a shared list of pending
 * outgoing messages, which they replace in the chat list. The remaining methods map join flags,
 * timestamps and user ids to labels, reading the latest state where they need it.
 */
package com.solvotor.create.ui.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import api.UserService
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.utils.UserUtil
import com.solvotor.ui.ext.formatWithPattern
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies both services; the screen reads only uiState and never the mutable flow.
 */
@HiltViewModel
class RoomDetailVM @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
    private val userRepository: UserService,
) : ViewModel() {
    companion object {
        const val REFRESH_INTERVAL_MS = 500L
    }

    private var roomDetail: RoomDetailDto? = null

    private var pendingRoomId: Long? = null
    private var detailJobId: Long? = null
    private var refreshJob: Job? = null
    private var lastRefreshMillis: Long? = null
    private var countdownJob: Job? = null
    private var refreshRequestId: Long?=null
    private var chapterJob: Job? =null
    private var timestampMillis: Long = 0L

    /**
     * Every write goes through update, which builds a copy of the current state, so concurrent
     * coroutines each apply their change to the latest value.
     */
    private val _uiState = MutableStateFlow(RoomDetailUiState())
    val uiState: StateFlow<RoomDetailUiState> = _uiState.asStateFlow()

    /**
     * Locally sent messages waiting for their server echo; handleChatPayload removes an entry once
     * it has replaced the matching chat row.
     */
    private val items = mutableListOf<PendingOutgoingChat>()
    private val pendingActions = mutableListOf<() -> Unit>()

    /**
     * Any failure or a null body returns early, so the summary on screen stays as it was.
     */
    fun refreshTaskSummaryByTaskId(taskId: Long) {
        viewModelScope.launch {
            val response = coCreationRepository.getRoomTaskSummary(taskId)
            if (response !is ResultWrapper.Success) return@launch
            val taskInfo = response.data ?: return@launch
            val taskParticipants = mergeParticipants(
                taskInfo.participantList,
                _uiState.value.coCreateMembers
            )

            _uiState.update { current ->
                val newTitle = taskInfo.title?.trim().orEmpty().ifBlank { current.taskSummaryTitle }
                val newSummary = taskInfo.summaryContent?.trim().orEmpty()
                    .ifBlank { current.taskSummaryText }
                // An empty merged list keeps the existing participants instead of clearing them.
                val newParticipants = if (taskParticipants.isNotEmpty()) {
                    taskParticipants
                } else {
                    current.taskSummaryParticipants
                }

                // Only TASK_SUMMARY rows carrying this same taskId are rewritten; every other
                // message passes through unchanged.
                val updatedMessages = current.chatMessages.map { message ->
                    if (message.messageType != MainChatMessageType.TASK_SUMMARY) {
                        return@map message
                    }
                    if (message.taskId != taskId) {
                        return@map message
                    }
                    val updatedTitle = taskInfo.title?.trim().orEmpty().ifBlank {
                        // Fallback order is the fetched title, then the row's own title, then a
                        // fixed default label.
                        message.taskSummaryTitle.ifBlank { "任务总结" }
                    }
                    val updatedSummary = taskInfo.summaryContent?.trim().orEmpty()
                        .ifBlank { message.contentValue }
                    val updatedParticipants = if (taskParticipants.isNotEmpty()) {
                        taskParticipants
                    } else {
                        message.taskSummaryParticipants
                    }
                    message.copy(
                        taskSummaryTitle = updatedTitle,
                        taskSummaryParticipants = updatedParticipants,
                        contentValue = updatedSummary
                    )
                }

                current.copy(
                    taskSummaryTitle = newTitle,
                    taskSummaryText = newSummary,
                    taskSummaryParticipants = newParticipants,
                    chatMessages = updatedMessages
                )
            }
        }
    }

    /**
     * The cached flag is applied first so the UI has a value at once, and a successful fetch
     * overrides it later.
     */
    fun fetchRoomJoinEnabled() {
        viewModelScope.launch {
            val cached = UserUtil.getUserInfo()?.roomJoinEnabled
            if (cached != null) {
                // Stored as a number; any nonzero value counts as enabled.
                _uiState.update { it.copy(roomJoinEnabled = cached != 0) }
            }
            val userId = UserUtil.getUserId()
            // A non-positive id skips the request and leaves the cached value in place.
            if (userId <= 0) return@launch
            when (val result = userRepository.fetchRoomJoinInfo(userId)) {
                is ResultWrapper.Success -> {
                    // When data is null, null != 0 is true, so a success without a body sets
                    // enabled.
                    val enabled = result.data?.roomJoinEnabled != 0
                    _uiState.update { it.copy(roomJoinEnabled = enabled) }
                }
                is ResultWrapper.Failure -> Unit
            }
        }
    }

    fun refreshTaskVoteCheckByRoom(roomId: Long) {
        viewModelScope.launch {
            // Non-success responses leave the floating vote bar unchanged.
            val response = coCreationRepository.getTaskVoteCheck(roomId)
            if (response !is ResultWrapper.Success) return@launch
            val data = response.data
            _uiState.update { current ->
                if (data == null) {
                    return@update current.copy(
                        showFloatingTaskVoteBar = false,
                        floatingTaskId = null,
                        floatingVoteHasUserVoted = false,
                        floatingVoteCanVote = false,
                        floatingVoteParticipants = emptyList()
                    )
                }
                // Ids of zero or below count as absent, e.g. taskId 0 hides the bar and stores a
                // null floatingTaskId.
                val taskId = data.taskId?.takeIf { it > 0 }
                current.copy(
                    showFloatingTaskVoteBar = taskId != null,
                    floatingTaskId = taskId,
                    floatingVoteHasUserVoted = data.userHasVoted == true,
                    floatingVoteCanVote = data.userCanVoted == true,
                    floatingVoteParticipants = mapUserParticipants(
                        data.votedUserList, current.coCreateMembers
                    )
                )
            }
        }
    }

    // 用收到的消息替换与该载荷对应的待发送消息
    fun handleChatPayload(
        payload: RoomChatContentPayload?,
        message: MainChatMessageItem
    ): Boolean {
        // Returns false with no state change when there is no payload, no key can be built, or no
        // pending entry has that key.
        if (payload == null) return false
        val payloadKey = buildPayloadKey(payload) ?: return false
        val pending = items.firstOrNull { it.payloadKey == payloadKey } ?: return false
        // Set inside the update lambda so the caller learns whether any row was actually replaced.
        var updated = false
        _uiState.update { current ->
            val nextMessages = current.chatMessages.map { chat ->
                if (chat.messageId != pending.itemId) return@map chat
                updated = true
                val resolvedSenderId = message.senderUserId.ifBlank { chat.senderUserId }
                // The received message takes the row but keeps the local messageId, and a blank
                // sender falls back to the local sender.
                message.copy(messageId = chat.messageId, senderUserId = resolvedSenderId)
            }
            // Times are reformatted across the whole list, even when no row matched.
            current.copy(chatMessages = formatMessageTimes(nextMessages))
        }
        if (updated) {
            // The pending entry is dropped only after a replacement; if its row is missing, it
            // stays and the method returns false.
            items.removeAll { it.itemId == pending.itemId }
        }
        return updated
    }

    fun resolveBottomAction(
        joinFlag: Long?,
        endTime: Long?,
        currentTime: Long?
    ): CoCreateBottomAction {
        // A missing flag is treated as -1, e.g. null with endTime 1000 and currentTime 1100 gives
        // Spectate.
        val flag = joinFlag ?: -1L
        // Evaluates to true when currentTime is at or after endTime, for example endTime 1000 and
        // currentTime 1100. If either time is missing it is false, so flags -1 and -3 resolve to
        // Join.
        val isFinished = if (endTime != null && currentTime != null) {
            (currentTime - endTime) >= 0L
        } else {
            false
        }
        // Flag 0 and any unlisted value both hide the action; -2 shows the pending-review state.
        return when (flag) {
            0L -> CoCreateBottomAction.Hidden
            -2L -> CoCreateBottomAction.PendingReview
            -1L, -3L -> if (isFinished) {
                CoCreateBottomAction.Spectate
            } else {
                CoCreateBottomAction.Join
            }
            else -> CoCreateBottomAction.Hidden
        }
    }


    fun formatElapsedTime(timeMillis: Long): String {
        // Zero or negative times get the placeholder.
        if (timeMillis <= 0L) return "--"
        val now = System.currentTimeMillis()
        // Timestamps in the future clamp to 0 and fall into the first bucket.
        val diff = (now - timeMillis).coerceAtLeast(0L)
        val minuteMs = 60 * 1000L
        val hourMs = 60 * minuteMs
        val dayMs = 24 * hourMs
        return when {
            diff < minuteMs -> "刚刚"
            // Integer division floors the count, e.g. a diff of 125000 ms gives 2 minutes.
            diff < hourMs -> "${diff / minuteMs}分钟前"
            diff < dayMs -> "${diff / hourMs}小时前"
            else -> timeMillis.formatWithPattern("MM/dd")
        }
    }

    fun formatElapsedText(text: String): String {
        // Text that cannot be parsed yields an empty string rather than the placeholder.
        val time = parseTimeMillis(text) ?: return ""
        return formatElapsedTime(time)
    }



    /**
     * Lookup order is the pendingRoomId check, then the online users, then the rank list; only the
     * two known role labels are returned, and anything else yields null.
     */
    fun resolveRoleLabel(userId: String): String? {
        if (userId.isBlank()) return null
        val starterId = pendingRoomId?.toString()
        if (!starterId.isNullOrBlank() && userId == starterId) return "组长"
        val onlineRole = _uiState.value.onlineUsers.firstOrNull { it.userId == userId }?.role
        // A user whose online role is some other value falls through to the rank list.
        if (onlineRole == "组长" || onlineRole == "组员") return onlineRole
        val rankRole = _uiState.value.rankItems.firstOrNull { it.userId == userId }?.role
        if (rankRole == "组长" || rankRole == "组员") return rankRole
        return null
    }


}
