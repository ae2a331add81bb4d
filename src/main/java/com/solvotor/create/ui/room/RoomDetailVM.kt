package com.solvotor.create.ui.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import api.UserService
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.utils.UserUtil
import com.solvotor.ui.ext.formatTimestamp
import com.solvotor.ui.widget.ListState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 创作房间页ViewModel
 */
@HiltViewModel
class RoomDetailVM @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
    private val userRepository: UserService
) : ViewModel() {
    private var roomId: Long? = null
    private var currentTaskId: Long = 0L
    private var ownerId: Long? = null
    private var roomDetail: RoomDetailDto? = null
    private var maxMembers: Long = 0L
    private var pendingRoomId: Long? = null
    private var isEntered = false
    private var loadJob: Job? = null
    private var detailJobId: Long? = null
    private var refreshJob: Job? = null
    private var lastRefreshMillis: Long? = null
    private var cooperatorJob: Job? = null
    private var cooperatorJobId: Long? = null
    private var countdownJob: Job? = null
    private var refreshRequestId: Long? = null
    private var chapterJob: Job? = null
    private var lastLoadTime = 0L
    private var currentUserId: String = ""
    private var userAvatar: String = ""
    private val _uiState = MutableStateFlow(RoomDetailUiState())
    val uiState = _uiState.asStateFlow()
    private var retryCount = 1
    private val pendingUserIds = LinkedHashSet<String>()
    private val items = ArrayList<RoomEntry>()
    private val pendingActions = ArrayList<() -> Unit>()

    init {
        // currentUserId and userAvatar stay empty strings until this coroutine assigns them.
        viewModelScope.launch {
            currentUserId = UserUtil.getUserId().toString()
            userAvatar = UserUtil.getUserInfo()?.avatar?.trim().orEmpty()
        }
        initObservers()
    }

    fun loadTaskSummaryMessageInfo(messageId: String, taskId: Long, fallbackSummaryText: String?) {
        viewModelScope.launch {
            val result = coCreationRepository.getRoomTaskSummary(taskId)
            if (result is ResultWrapper.Success) {
                val data = result.data ?: return@launch
                _uiState.update { state ->
                    val updatedMessages = state.chatMessages.map { message ->
                        if (message.messageIdAlias != messageId || message.messageType != MainChatMessageType.TASK_SUMMARY) {
                            // Only the TASK_SUMMARY message with the matching alias is rewritten.
                            // Failures and null data leave the state untouched.
                            return@map message
                        }
                        val participants = mapParticipants(data.participantList, state.coCreateMembers)
                        // Blank server fields fall back to the message's existing values, so a
                        // partial summary never wipes what is shown.
                        val summaryTitle = data.title?.trim().orEmpty().ifBlank { message.taskSummaryTitle.ifBlank { "任务总结" } }
                        val summaryContent = data.summaryContent?.trim().orEmpty()
                            .ifBlank { fallbackSummaryText?.takeIf { it.isNotBlank() } ?: message.content }
                        message.copy(
                            content = summaryContent,
                            taskSummaryTitle = summaryTitle,
                            taskSummaryParticipants = participants.ifEmpty { message.taskSummaryParticipants }
                        )
                    }
                    state.copy(chatMessages = updatedMessages)
                }
            }
        }
    }

    fun resetForRoom(roomId: String?, ownerId: String?) {
        // Jobs are cancelled before the state is cleared, so the previous room's work stops before
        // the new room starts.
        cancelAllJobs()
        pendingUserIds.clear()
        items.clear()
        chapterJob?.cancel()
        chapterJob = null
        lastLoadTime = 0L
        currentTaskId = 0L
        refreshRequestId = null
        this.roomId = roomId?.toLongOrNull()
        this.ownerId = ownerId?.toLongOrNull()
        roomDetail = null
        retryCount = 1
        maxMembers = 0L
        _uiState.update {
            it.copy(
                isTaskActive = false,
                activeTask = null,
                isVoting = false,
                coCreateMembers = emptyList(),
                memberRequestState = ListState.RefreshState2.RefreshIdle,
                hasMoreMessages = false,
                chatMessages = emptyList(),
                taskSummaryParticipants = emptyList(),
                voteOptions = emptyList(),
                chapterList = emptyList()
            )
        }
        // An id that doesn't parse as a Long leaves the page cleared without entering any room.
        this.roomId?.let { enterRoom(it) } ?: run {
            retryCount = 1
        }
    }

    private fun formatChapterTitle(chapterNum: Long?, fallbackNum: Long): String {
        // A null chapterNum uses the caller's fallbackNum instead.
        return "第${chapterNum ?: fallbackNum}章"
    }

    private fun formatDate(value: String?): String {
        // Missing dates show "--", while formatYearMonth returns an empty string.
        if (value.isNullOrBlank()) return "--"
        val trimmed = value.trim()
        // A string that parses as a Long is treated as a timestamp. Otherwise the date part before
        // the first space is split on "-", so "yyyy-MM-dd HH:mm" becomes "yyyy/MM/dd".
        trimmed.toLongOrNull()?.let { return formatTimestamp(it, "yyyy/MM/dd") }
        val parts = trimmed.split(" ").firstOrNull()?.split("-") ?: emptyList()
        if (parts.size >= 3) {
            return "${parts[0]}/${parts[1]}/${parts[2]}"
        }
        // Text with fewer than three "-" parts is returned trimmed but otherwise unchanged.
        return trimmed
    }

    private fun formatYearMonth(value: String?): String {
        if (value.isNullOrBlank()) return ""
        val trimmed = value.trim()
        trimmed.toLongOrNull()?.let { return formatTimestamp(it, "yyyy年MM月") }
        val parts = (trimmed.split(" ").firstOrNull() ?: "").split("-")
        if (parts.size >= 2) {
            return "${parts[0]}年${parts[1]}月"
        }
        return trimmed
    }

    // 一万及以上以“万”为单位，截断到一位小数
    private fun formatCount(count: Long): String {
        if (count <= 0L) return "0"
        // Integer division runs first, so digits past the first decimal are dropped, not rounded:
        // 12345 / 1000 = 12, then 12 / 10.0f gives "1.2万"; 10000 gives "1.0万".
        if (count >= 10000L) return "${count / 1000 / 10.0f}万"
        return count.toString()
    }

    companion object {
        const val SHORT_DELAY_MILLIS = 500L
        const val LONG_DELAY_MILLIS = 1500L
    }
}
