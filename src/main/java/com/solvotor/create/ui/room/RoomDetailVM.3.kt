/*
 * Keeps the room detail screen's state in one StateFlow, which the public actions rewrite through
 * copy-based updates, and turns server and IM data into list items for it. Chapter paging checks
 * the current request state and a member cap before calling storyChapterList. Ending a task sets a
 * submitting flag around an API call on viewModelScope. Leader marking needs leaderUserId to be
 * set first. Private helpers map participants, vote options and voters, fill missing names and
 * avatars from co-create members, merge message lists and pad the online list to a target count.
 */
package com.solvotor.create.ui.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomTaskCompleteDto
import com.solvotor.common.model.vo.AppUserSimpleDTO
import com.solvotor.common.model.vo.ParticipantInfo
import com.solvotor.common.model.vo.TaskVoteRespVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.resource.R
import com.solvotor.ui.widget.ListState
import api.RoomStoryApi
import dagger.hilt.android.lifecycle.HiltViewModel
import io.rong.imlib.model.Message
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RoomDetailVM @Inject constructor(
    private val homeApi: RoomStoryApi
) : ViewModel() {

    /**
     * When positive, caps paging: once the chapter list holds this many entries, loadMore reports
     * no more data. At 0 there is no cap.
     */
    private var maxMembers = 0L
    /**
     * Increased by each loadMore that reaches a request and reset to 1 by refreshFirstPage, so a
     * refresh followed by two loads leaves it at 3.
     */
    private var retryCount = 0

    /**
     * While null, both leader-marking methods return without changing state.
     */
    private var leaderUserId: Long? = null
    private var cooperatorJobId: Long? = null

    /**
     * 房间详情页状态。
     */
    private val _uiState = MutableStateFlow(RoomDetailUiState())
    val uiState: StateFlow<RoomDetailUiState> = _uiState

    /* 待执行的操作。 */
    private val pendingActions = mutableListOf<() -> Unit>()

    enum class ImOnlineRefreshTrigger { JOIN, MEMBER }

    private var chapterJob: Job? = null
    private var refreshJob: Job? = null
    fun loadMore() {
        val current = _uiState.value.listChapters
        if (current.isEmpty()) return
        // Skips the call while a refresh or a load-more is already running, so overlapping chapter
        // requests are not started.
        if (_uiState.value.chapterRequest == ListState.LoadMoreState.LoadingMore ||
            _uiState.value.chapterRequest == ListState.RefreshState.Refreshing
        ) {
            return
        }
        // Example: with maxMembers 20 and 20 chapters loaded, the state becomes LoadMoreNoMoreData
        // and no request is sent.
        if (maxMembers > 0L && _uiState.value.listChapters.size >= maxMembers.toInt()) {
            _uiState.update { it.copy(chapterRequest = ListState.LoadMoreState.LoadMoreNoMoreData) }
            return
        }
        retryCount++
        storyChapterList(isRefresh = false)
    }

    /** 回到第一页重新拉取。 */
    fun refreshFirstPage() {
        retryCount = 1
        storyChapterList(isRefresh = true)
    }

    fun clearRoomState() {
        // Resets only the task vote fields and leaves all other room state as it is.
        _uiState.update {
            it.copy(
                taskVoteId = 0L,
                taskVoteTitle = "",
                taskVoteOptions = emptyList(),
                taskVoteUsers = emptyList()
            )
        }
    }

    /**
     * 重新显示悬浮的任务投票栏。
     */
    fun resetFlags() {
        _uiState.update {
            it.copy(
                isShowFloatingTaskVoteBar = true
            )
        }
    }

    // 进房间后加载聊天记录并刷新在线成员。
    fun onJoin(roomId: Long?) {
        // A null room id skips both the chat history load and the online refresh.
        if (roomId == null) return
        loadChatHistory(roomId.toString(), loadMore = false)
        scheduleOnlineContributionRefresh(ImOnlineRefreshTrigger.JOIN)
    }

    // 成员变化后刷新在线成员。
    fun onMembersChanged() {
        scheduleOnlineContributionRefresh(ImOnlineRefreshTrigger.MEMBER)
    }

    // 确认结束任务：提交结束请求并更新提交状态。
    fun onConfirmEndTaskClick() {
        val taskId = _uiState.value.ongoingTaskIdOrNull ?: return
        // The flag is set synchronously before the coroutine starts, so a second click made before
        // the request returns is ignored here.
        if (_uiState.value.isEndingTaskSubmitting) return
        _uiState.update { it.copy(isEndingTaskSubmitting = true) }
        viewModelScope.launch {
            // On success the dialog closes. On failure it stays open, the flag is cleared so the
            // user can retry, and a toast shows the exception message or a default text.
            when (val result = homeApi.completeRoomTask(RoomTaskCompleteDto(taskId = taskId))) {
                is ResultWrapper.Success -> {
                    _uiState.update {
                        it.copy(
                            isShowEndTaskDialog = false,
                            isEndingTaskSubmitting = false
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    _uiState.update { it.copy(isEndingTaskSubmitting = false) }
                    val error = result.exception.message ?: "结束任务失败"
                    ToastUtils.show(error, 3)
                }
            }
        }
    }

    private fun mapParticipants(
        participants: List<ParticipantInfo>?,
        members: List<CoCreateMemberItem>
    ): List<TaskSummaryParticipantItem> {
        // A null or empty list gives an empty result. The nickname comes from the trimmed
        // participant nickname, then the matched member's nickname, then "共创者". Example:
        // participant 42 with a blank nickname and member "42" named "A" gives "A".
        if (participants.isNullOrEmpty()) return emptyList()
        return participants.mapIndexed { index, participant ->
            val userId = participant.userId
            // Matches by comparing memberId with userId as a string. Participants with a null
            // userId never match and get an index-based id.
            val matched = members.firstOrNull { userId != null && it.memberId == userId.toString() }
            TaskSummaryParticipantItem(
                userId = userId?.toString() ?: "task_summary_participant_$index",
                nickname = participant.nickname?.trim().orEmpty().ifBlank {
                    matched?.nickname.orEmpty().ifBlank { "共创者" }
                },
                avatar = participant.avatar?.trim().orEmpty().ifBlank { matched?.avatarUrl.orEmpty() },
                avatarRes = matched?.avatarRes ?: R.drawable.ic_default_head
            )
        }
    }

    /** 按组长 id 标记共创成员列表中的组长。 */
    fun markLeaderInCoCreateMembers() {
        val leaderId = leaderUserId?.toString() ?: return
        // Sets isLeader true on the matching member and false on every other member, so an earlier
        // leader mark is cleared.
        _uiState.update { state ->
            state.copy(
                coCreateMembers = state.coCreateMembers.map { it.copy(isLeader = it.memberId == leaderId) }
            )
        }
    }

    private fun mapVoteOptions(vo: TaskVoteRespVO?): List<TaskVoteOptionItem> {
        val options = vo?.voteOptions.orEmpty()
        // Drops options whose id is null or whose trimmed text is blank. A null response gives an
        // empty list.
        return options.mapNotNull { option ->
            val optionId = option.optionId ?: return@mapNotNull null
            val text = option.content?.trim().orEmpty()
            if (text.isBlank()) return@mapNotNull null
            TaskVoteOptionItem(
                optionId = optionId,
                text = text
            )
        }
    }

    /** 在成员列表中把组长标为“组长”。 */
    fun markLeaderInGroupMembers() {
        val leaderId = leaderUserId?.toString() ?: return
        _uiState.update { state ->
            state.copy(
                groupMembers = state.groupMembers.map {
                    // Only the matching entry changes; the isLeader and roleLabel values of other
                    // members are not reset.
                    if (it.userId == leaderId) it.copy(isLeader = true, roleLabel = "组长") else it
                }
            )
        }
    }

    private fun mapVoteUsers(
        list: List<AppUserSimpleDTO>?,
        members: List<CoCreateMemberItem>
    ): List<TaskSummaryParticipantItem> {
        // Same fallback order as mapParticipants, but a null list maps to empty and the ids for
        // unknown users use a different prefix.
        return list.orEmpty().mapIndexed { index, dto ->
            val userId = dto.userId
            val matched = members.firstOrNull { userId != null && it.memberId == userId.toString() }
            TaskSummaryParticipantItem(
                userId = userId?.toString() ?: "task_vote_participant_$index",
                nickname = dto.nickname?.trim().orEmpty().ifBlank {
                    matched?.nickname.orEmpty().ifBlank { "共创者" }
                },
                avatar = dto.avatar?.trim().orEmpty().ifBlank { matched?.avatarUrl.orEmpty() },
                avatarRes = matched?.avatarRes ?: R.drawable.ic_default_head
            )
        }
    }

    /**
     * 把 IM 消息转成 QKMessage，解析失败时只保留消息 id、发送者和发送时间。
     */
    private fun parseMessage(message: Message): QKMessage {
        // Round-trips the IM message through JSON into QKMessage. A failure or null result during
        // parsing falls back to the three basic fields.
        val raw = GsonUtils.toJson(message)
        return runCatching {
            GsonUtils.fromJson(raw, QKMessage::class.java)
        }.getOrNull() ?: QKMessage(
            messageId = message.messageId,
            senderUserId = message.senderUserId,
            sentTime = message.sentTime
        )
    }

    /**
     * 按 storyList 的顺序合并两组消息：同 key 的项取 historyList 中的版本，
     * historyList 中其余的项追加在后面。
     */
    private fun mergeMessages(
        historyList: List<MainChatMessageItem>,
        storyList: List<MainChatMessageItem>
    ): List<MainChatMessageItem> {
        if (storyList.isEmpty()) return historyList
        if (historyList.isEmpty()) return storyList

        // associateBy keeps the last history item for a repeated key. Example: story [A, B] and
        // history [B', C] merge to [A, B', C].
        val historyById = historyList.associateBy { it.messageKey }
        val listIds = storyList.mapTo(HashSet()) { it.messageKey }

        val merged = ArrayList<MainChatMessageItem>()
        storyList.forEach { storyItem ->
            merged += historyById[storyItem.messageKey] ?: storyItem
        }
        historyList.forEach { item ->
            if (item.messageKey !in listIds) {
                merged += item
            }
        }
        return merged
    }

    private fun fillOnlinePlaceholders(
        targetCount: Long?,
        list: List<RoomOnlineUserItem>
    ): List<RoomOnlineUserItem> {
        // distinctBy keeps the first entry for each userId. A null or non-positive target returns
        // the deduplicated list unchanged, and a larger list is cut to the target.
        val deduped = list.distinctBy { it.userId }
        val target = (targetCount ?: 0L).coerceAtLeast(0L).toInt()
        if (target <= 0 || deduped.size == target) return deduped
        if (deduped.size > target) return deduped.take(target)

        // Example: target 5 with 3 unique users appends two placeholders, online_placeholder_0 and
        // online_placeholder_1.
        val placeholders = List(target - deduped.size) { index ->
            RoomOnlineUserItem(
                userId = "online_placeholder_$index",
                nickname = "在线用户",
                avatarRes = R.drawable.ic_default_head
            )
        }
        return deduped + placeholders
    }


}
