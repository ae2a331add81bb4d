package com.solvotor.create.ui.room

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import api.UserService
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.dto.RoomJoinDto
import com.solvotor.common.model.dto.RoomMsgDto
import com.solvotor.common.model.dto.RoomTaskCompleteDto
import com.solvotor.common.model.dto.RoomTaskVoteDto
import com.solvotor.common.model.vo.AppUserSimpleDTO
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.ParticipantInfo
import com.solvotor.common.model.vo.RoomJoinRespVO
import com.solvotor.common.model.vo.StoryChapterInfoVo
import com.solvotor.common.model.vo.TaskVoteRespVO
import com.solvotor.common.sdk.ChatRoomManager
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.LogUtil
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.resource.R
import com.solvotor.ui.ext.formatTimestamp
import com.solvotor.ui.ext.formatWithPattern
import com.solvotor.ui.widget.ListState
import dagger.hilt.android.lifecycle.HiltViewModel
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.model.Message
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The room page's view model. Its source came in eleven part files (RoomDetailVM.kt ... .11.kt),
 * each declaring the class with the members it used; they are one class here. The parts named the
 * repositories repository/homeApi and dataSource/userService, and the mutable state uiState in some
 * parts; those names are joined to coCreationRepository, userRepository and _uiState.
 */
@HiltViewModel
class RoomDetailVM @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
    private val userRepository: UserService,
) : ViewModel() {
    companion object {
        const val SHORT_DELAY_MILLIS = 500L
        const val LONG_DELAY_MILLIS = 1500L
        
        const val DEBOUNCE_MILLIS = 1500L
        
        const val REFRESH_INTERVAL_MS = 500L
        
        const val TAG = "RoomDetailVM"
        
        
        
        
    }


    private var roomId: Long? = null
    private var currentTaskId: Long = 0L
    private var ownerId: Long? = null
    private var roomDetail: RoomDetailDto? = null
    private var maxMembers: Long = 0L
    private var pendingRoomId: Long? = null
    private var isEntered: Boolean = false
    private var loadJob: Job? = null
    private var detailJobId: Long? = null
    private var refreshJob: Job? = null
    private var lastRefreshMillis: Long? = null
    private var cooperatorJob: Job? = null
    private var cooperatorJobId: Long? = null
    private var countdownJob: Job? = null
    private var refreshRequestId: Long? = null
    private var chapterJob: Job? = null

    private var lastLoadTime: Long = 0
    private var currentUserId: String = ""
    private var userAvatar: String = ""
    private val _uiState = MutableStateFlow(RoomDetailUiState())
    private var retryCount = 1
    private val pendingUserIds = LinkedHashSet<String>()
    private val items = mutableListOf<PendingOutgoingChat>()

    /**
     * 暂存的待执行动作列表。
     */
    private val pendingActions: MutableList<() -> Unit> = mutableListOf()

    private var leaderUserId: Long? = null
    private var lastMessageTime: Long = 0L
    private var detailJob: Job? = null
    private var detailJobKey: Long? = null
    private var timestampMillis: Long = 0L

    /** Room id of the contribution request currently in flight. */
    private var contributionRoomId: Long? = null
    private var currentPage: Int = 0

    private val roomItems = mutableListOf<RoomItem>()

    private var previousRoomId: Long? = null
    private var taskId: Long? = null
    private var roomDetailJob: Job? = null
    private var memberListJob: Job? = null
    private var storyId: Long? = null
    private var chatHistoryJob: Job? = null
    private var chapterId: Long? = null
    private var lastUpdateTime: Long = 0L
    val uiState: StateFlow<RoomDetailUiState> = _uiState.asStateFlow()

    /** The state under the name some callers use. */
    val uiStateFlow: StateFlow<RoomDetailUiState> get() = uiState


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


    // Maps option ids 0..3 to their vote values; any other id maps to null
    fun mapVoteOption(optionId: Long?): Long? {
        return when (optionId) {
            1L -> 2L
            2L -> -3L
            3L -> -1L
            0L -> -2L
            else -> null
        }
    }


    fun loadTaskVoteInfo(taskId: Long) {
        viewModelScope.launch {
            // A failed fetch leaves the current vote options unchanged, with no error shown.
            when (val result = coCreationRepository.getTaskVote(taskId)) {
                is ResultWrapper.Success -> {
                    _uiState.update { it.copy(voteOptions = mapTaskVotes(result.data)) }
                }

                is ResultWrapper.Failure -> Unit
                else -> Unit
            }
        }
    }


    /**
     * 加载故事章节列表（分页）
     * @param isRefresh 是否为刷新操作
     */
    fun storyChapterList(isRefresh: Boolean) {
        viewModelScope.launch {
            // Without both ids no request is made and the list state stays as it was.
            val ownerId = currentOwnerId?.toString() ?: return@launch
            val roomId = currentRoomId?.toString() ?: return@launch
            // The loading state is set before the request so the list shows refresh or load-more
            // progress at once.
            _uiState.update {
                it.copy(
                    chapterRequest = if (isRefresh) {
                        ListState.RefreshState2.Refreshing
                    } else {
                        ListState.LoadMoreState.LoadingMore
                    }
                )
            }
            when (val result =
                coCreationRepository.getStoryChapterPage(ownerId, roomId, currentPage.toString())) {
                is ResultWrapper.Success<BaseListRespVO<StoryChapterInfoVo>?> -> {
                    // A null page body is treated as an empty page.
                    val newChapters = (result.data?.list ?: emptyList())
                        .mapIndexed { index, chapter ->
                            // 提取协作者头像列表
                            val cooperatorList = chapter.cooperatorList.orEmpty()
                            CoCreateChapterItem(
                                id = (chapter.chapterId ?: chapter.id)?.toString().orEmpty(),
                                titleText = formatChapterLabel(
                                    chapterNum = chapter.chapterNum,
                                    chapterId = chapter.chapterId ?: (index + 1).toLong(),
                                ),
                                creatorName = cooperatorList.firstOrNull()?.nickname.orEmpty()
                                    .ifBlank { "共创者" },
                                avatarUrls = cooperatorList.map { it.avatar?.trim().orEmpty() },
                                avatars =
                                    List(maxOf(cooperatorList.size, 1)) { R.drawable.ic_default_head },
                                dateText = chapter.createTime.formatShortDate(),
                                stabilityVersion = chapter.content.orEmpty().ifBlank {
                                    "暂无内容"
                                },
                                chapterPageNo = currentPage
                            )
                        }
                    // Falls back to the page size when no total is returned, so a page without a
                    // total ends paging.
                    syncVersion = result.data?.total ?: newChapters.size.toLong()
                    // 更新 UI 状态：追加新章节或替换（刷新时）
                    _uiState.update { state ->
                        val mergedChapters =
                            if (isRefresh) newChapters else (state.listChapters + newChapters).distinctBy { it.idText }
                        // 判断是否还有更多数据可加载
                        val canLoadMore = mergedChapters.size < syncVersion
                        // 更新章节总数
                        val chapterTotal =
                            syncVersion.takeIf { it > 0 }?.toString() ?: state.chapterTotal
                        state.copy(
                            chapterTotal = chapterTotal, chapters = mergedChapters,
                            chapterRequest = when {
                                canLoadMore && isRefresh -> ListState.RefreshState2.RefreshSuccess
                                canLoadMore -> ListState.LoadMoreState.LoadMoreSuccess
                                isRefresh -> ListState.RefreshState2.RefreshNoMore
                                else -> ListState.LoadMoreState.LoadMoreNoMoreData
                            }
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // A failed load-more steps currentPage back by one, never below 1; a failed
                    // refresh leaves it unchanged.
                    if (!isRefresh) {
                        currentPage = (currentPage - 1).coerceAtLeast(1)
                    }
                    _uiState.update {
                        it.copy(
                            chapterRequest = if (isRefresh) {
                                ListState.RefreshState2.RefreshFailed
                            } else {
                                ListState.LoadMoreState.LoadMoreFailed
                            }
                        )
                    }
                }
                else -> Unit
            }
        }
    }


    fun submitTaskVote(taskId: Long?, optionId: Long?) {
        // Both ids must be positive; otherwise the call does nothing.
        val finalTaskId = taskId?.takeIf { it > 0L } ?: return
        val finalOptionId = optionId?.takeIf { it > 0L } ?: return
        // Ignore new submissions while a vote is still in flight
        if (_uiState.value.isVoting) return
        // isVoting is set before the coroutine starts, so a second call made before the reply
        // arrives is rejected.
        _uiState.update { it.copy(isVoting = true) }
        viewModelScope.launch {
            when (val result =
                coCreationRepository.submitTaskVote(RoomTaskVoteDto(finalOptionId, finalTaskId))) {
                is ResultWrapper.Success -> {
                    _uiState.update { it.copy(isVoting = false) }
                    // The room detail is reloaded only when a room id is known.
                    currentRoomId?.let { loadRoomDetail(it) }
                    ToastUtils.showSuccess("投票成功")
                }

                is ResultWrapper.Failure -> {
                    // isVoting is cleared on both outcomes so voting is not blocked after a
                    // failure.
                    _uiState.update { it.copy(isVoting = false) }
                    ToastUtils.showToast(result.exception.message ?: "投票失败", 3)
                }
            }
        }
    }


    enum class ImOnlineRefreshTrigger { JOIN, MEMBER }

    fun loadMore() {
        val current = _uiState.value.listChapters
        // An empty list means no first page yet, so only refreshFirstPage can load.
        if (current.isEmpty()) return
        // No request is started while a load-more or refresh is in flight.
        if (_uiState.value.chapterRequest == ListState.LoadMoreState.LoadingMore ||
            _uiState.value.chapterRequest == ListState.RefreshState2.Refreshing
        ) {
            return
        }
        // Only applies when maxMembers is positive. Once the chapter count reaches it, the list is
        // marked as having no more data.
        if (maxMembers > 0L && _uiState.value.listChapters.size >= maxMembers.toInt()) {
            _uiState.update { it.copy(chapterRequest = ListState.LoadMoreState.LoadMoreNoMoreData) }
            return
        }
        // refreshFirstPage resets this counter to 1, and each load-more request increments it
        // before loading.
        retryCount++
        loadStoryChapters(false)
    }


    /** 回到第一页重新拉取。 */
    fun refreshFirstPage() {
        retryCount = 1
        loadStoryChapters(true)
    }


    fun clearRoomState() {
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
        // A null roomId skips both the history load and the online refresh.
        if (roomId == null) return
        loadChatHistory(roomId)
        scheduleOnlineContributionRefresh(ImOnlineRefreshTrigger.JOIN)
    }


    // 成员变化后刷新在线成员。
    fun onMembersChanged() {
        scheduleOnlineContributionRefresh(ImOnlineRefreshTrigger.MEMBER)
    }


    // 确认结束任务：提交结束请求并更新提交状态。
    fun onConfirmEndTaskClick() {
        val taskId = _uiState.value.ongoingTaskIdOrNull ?: return
        if (_uiState.value.isEndingTaskSubmitting) return
        // The flag is set before the request starts, so a second tap is ignored until either
        // result branch clears it.
        _uiState.update { it.copy(isEndingTaskSubmitting = true) }
        viewModelScope.launch {
            when (val result = coCreationRepository.completeRoomTask(RoomTaskCompleteDto(taskId = taskId))) {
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
                else -> Unit
            }
        }
    }


    private fun mapParticipants(
        participants: List<ParticipantInfo>?,
        members: List<CoCreateMemberItem>
    ): List<TaskSummaryParticipantItem> {
        if (participants.isNullOrEmpty()) return emptyList()
        return participants.mapIndexed { index, participant ->
            val userId = participant.userId
            // memberId is a String, so the Long userId is compared in its string form. A null
            // userId never matches.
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
        _uiState.update { state ->
            state.copy(
                coCreateMembers = state.coCreateMembers.map { it.copy(isLeader = it.memberId == leaderId) }
            )
        }
    }


    private fun mapVoteOptions(vo: TaskVoteRespVO?): List<TaskVoteOptionItem> {
        val options = vo?.voteOptions.orEmpty()
        // Options without an id or with blank text after trimming are dropped.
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
                    // Entries that don't match are left as they were. Unlike the co-create list,
                    // no existing flag is cleared.
                    if (it.userId == leaderId) it.copy(isLeader = true, roleLabel = "组长") else it
                }
            )
        }
    }


    private fun mapVoteUsers(
        list: List<AppUserSimpleDTO>?,
        members: List<CoCreateMemberItem>
    ): List<TaskSummaryParticipantItem> {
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
        val raw = GsonUtils.toJson(message)
        // Round-trips the IM message through JSON. If parsing throws or yields null, the fallback
        // keeps only id, sender and sent time.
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
        // If either side is empty, the other list is returned as is.
        if (storyList.isEmpty()) return historyList
        if (historyList.isEmpty()) return storyList

        val historyById = historyList.associateBy { it.messageKey }
        val listIds = storyList.mapTo(HashSet()) { toMessageId(it) }

        val merged = ArrayList<MainChatMessageItem>()
        // Output follows storyList order, and the historyList version replaces any item with the
        // same messageKey.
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
        // Duplicate userIds keep their first entry, so the padding count is based on distinct
        // users.
        val deduped = list.distinctBy { it.userId }
        // Null or negative counts become 0, which returns the deduplicated list unchanged. For
        // example, a target of 5 with 3 distinct users adds online_placeholder_0 and
        // online_placeholder_1, while 7 distinct users are cut to the first 5.
        val target = (targetCount ?: 0L).coerceAtLeast(0L).toInt()
        if (target <= 0 || deduped.size == target) return deduped
        if (deduped.size > target) return deduped.take(target)

        val placeholders = List(target - deduped.size) { index ->
            RoomOnlineUserItem(
                userId = "online_placeholder_$index",
                nickname = "在线用户",
                avatarRes = R.drawable.ic_default_head
            )
        }
        return deduped + placeholders
    }

    

    /**
     * 重置显示时重新加载的标记。
     */
    fun resetState() {
        _uiState.update { state ->
            state.copy(reloadOnShow = false)
        }
    }


    /**
     * 仅传入消息列表时的历史记录入口。
     */
    fun loadChatHistory(roomId: Long, messages: List<Message>) {
        applyChatHistory(
            roomId = roomId,
            messages = messages,
            hasMore = null,
            syncTime = null
        )
    }


    /**
     * 任务未完成时切换卡片折叠状态。
     */
    fun toggleFlag() {
        _uiState.update { state ->
            if (state.isTaskDone) {
                state
            } else {
                state.copy(isCardCollapsed = !state.isCardCollapsed)
            }
        }
    }


    /**
     * 存在进行中的任务时标记需要重新加载。
     */
    fun clearPendingVote() {
        _uiState.update { state ->
            if (state.isOngoing && state.ongoingTaskIdOrNull() != null) {
                state.copy(reloadOnShow = true)
            } else {
                state
            }
        }
    }


    /**
     * 切换灵感首页按钮的折叠状态。
     */
    fun toggleNotifyFlag() {
        _uiState.update { state ->
            state.copy(isInspirationHomeBtnCollapsed = !state.isInspirationHomeBtnCollapsed)
        }
    }


    /**
     * 映射历史聊天记录并合并到UI消息列表。
     */
    private fun applyChatHistory(
        roomId: Long,
        messages: List<Message>,
        hasMore: Boolean?,
        syncTime: Long?
    ) {
        // 关键逻辑：按时间升序统一处理历史消息。
        val orderedHistory = messages.sortedBy { it.sentTime }
        var needStoryRefresh = false
        var needTaskRefresh = false
        val mappedMessages = orderedHistory.map { message ->
            val qkItem = message.parseMessage()
            val messageKey = buildMessageKey(qkItem)
            // 关键逻辑：已处理过的消息跳过。
            if (!pendingUserIds.add(messageKey)) return@map null
            val content = qkItem.parseContentMessage()
            val systemMessageType = content.toTaskMessageType()
            when (systemMessageType) {
                TaskSystemMessageType.ChapterDelete -> {
                    needStoryRefresh = true
                    null
                }
                TaskSystemMessageType.ChapterEdit -> {
                    // 关键逻辑：章节编辑事件仅刷新副本，不显示到聊天区。
                    needStoryRefresh = true
                    null
                }
                TaskSystemMessageType.StoryChapter2 -> {
                    // 关键逻辑：故事章节卡片显示到聊天区。
                    buildTaskSummaryMessage(qkItem, content).also {
                        needTaskRefresh = true
                    }
                }
                TaskSystemMessageType.TaskPublish,
                    TaskSystemMessageType.TaskUpdate,
                    TaskSystemMessageType.TaskDelete -> {
                    needTaskRefresh = true
                    null
                }
                null -> {
                    val displayContent = content?.resolveDisplayContent()
                        ?: "[消息]"
                    val payload = content?.toPayload()
                    val senderId = resolveSenderId(qkItem, content)
                    MainChatMessageItem(
                        messageId = buildMessageId(qkItem),
                        avatarRes = R.drawable.ic_default_head,
                        avatarUrl = content?.fromUser?.avatar?.trim().orEmpty(),
                        senderId = senderId,
                        // 中文注释：昵称缺失时回退 senderUserId。
                        senderName = buildSenderName(senderId, content?.fromUser?.nickname ?: qkItem.senderUserId),
                        createTime = formatTime(qkItem.sentTime),
                        sentTime = qkItem.sentTime,
                        content = displayContent,
                        isCurrentUser = isCurrentUser(senderId)
                    ).also { item ->
                        applyPayloadMessage(payload, item)
                    }
                }
                else -> Unit
            }
        }
        // Skipped duplicates and hidden system events map to null and are removed here.
        val displayMessages = mappedMessages.filterNotNull()
        AppLogger.d(
            "RoomDetailVM",
            "load chat history mapped: roomId=$roomId, finalSize=${displayMessages.size}"
        )
        _uiState.update { state ->
            val nextHasMore = hasMore ?: state.historyHasMore
            val nextSyncTime = syncTime ?: state.historySyncTime
            state.copy(
                chatMessages = if (displayMessages.isEmpty()) {
                    state.chatMessages
                } else {
                    normalizeMessages(
                        mergeMembers(
                            state.chatMessages,
                           displayMessages
                        )
                    )
                },
                historyInitialized = true,
                historyLoading = false,
               historyHasMore = nextHasMore,
                historySyncTime = nextSyncTime
            )
        }
        // Refreshes run once per batch and only after the state update, however many events asked
        // for them.
        if (needStoryRefresh) {
            refreshStoryContent()
        }
        if (needTaskRefresh) {
            reloadTask(roomId)
        }
    }


    /**
     * 处理 RongCloud 收到的聊天消息。
     */
    fun onNewMessage(message: Message) {
        val qkItem = message.parseMessage()
        val messageKey = buildMessageKey(qkItem)
        if (!pendingUserIds.add(messageKey)) return
        val content = qkItem.parseContentMessage()
        when (content.toTaskMessageType()) {
            TaskSystemMessageType.ChapterDelete -> {
                refreshStoryContent()
            }
            // Closes the chapter panel and clears reloadOnShow before the story is refreshed.
            TaskSystemMessageType.ChapterEdit -> {
                // 关键逻辑：章节编辑事件仅刷新副本，不显示到聊天区。
                _uiState.update { state ->
                    state.copy(reloadOnShow = false, showChapterPanel = false)
                }
                refreshStoryContent()
            }
            TaskSystemMessageType.StoryChapter2 -> {
                val summaryMessage = buildTaskSummaryMessage(qkItem, content)
                _uiState.update { state ->
                    state.copy(
                        chatMessages = normalizeMessages(
                            state.chatMessages + summaryMessage
                        )
                    )
                }
                // 关键逻辑：故事章节新增时刷新任务状态。
                roomId?.let { reloadTask(it) }
            }
            TaskSystemMessageType.TaskPublish -> {
                roomId?.let { reloadTask(it) }
            }
            TaskSystemMessageType.TaskUpdate -> {
                // 关键逻辑：任务更新后刷新任务状态。
                roomId?.let { reloadTask(it) }
            }
            TaskSystemMessageType.TaskDelete -> {
            }
            null -> {
                val displayContent = content?.resolveDisplayContent()
                    ?: "[消息]"
                val payload = content?.toPayload()
                val senderId = resolveSenderId(qkItem, content)
                val mappedMessage = MainChatMessageItem(
                    messageId = buildMessageId(qkItem),
                    avatarRes = R.drawable.ic_default_head,
                    avatarUrl = content?.fromUser?.avatar?.trim().orEmpty(),
                    senderId = senderId,
                    // 中文注释：昵称缺失时回退 senderUserId。
                    senderName = buildSenderName(senderId, content?.fromUser?.nickname ?: qkItem.senderUserId),
                    createTime = formatTime(qkItem.sentTime),
                    sentTime = qkItem.sentTime,
                    content = displayContent,
                    isCurrentUser = isCurrentUser(senderId)
                )
                // A live message is appended only when applyPayloadMessage returns false. The
                // history path ignores this result and always keeps the item.
                if (!applyPayloadMessage(payload, mappedMessage)) {
                    _uiState.update { state ->
                        state.copy(
                            chatMessages = normalizeMessages(
                                state.chatMessages + mappedMessage
                            )
                        )
                    }
                }
            }
            else -> Unit
        }
    }


    /**
     * 退出选择模式。
     */
    fun clearSelection() {
        _uiState.update { state ->
            state.copy(isSelectionMode = false)
        }
    }


    /**
     * 刷新当前房间内容。
     */
    fun refreshRoom() {
        // Without a room, the refreshing state is never set and nothing is requested.
        val currentRoomId = roomId ?: return
        _uiState.update { state ->
            state.copy(refreshState = ListState.RefreshState2.Refreshing)
        }
        refreshRoomDetail(currentRoomId)
    }


    /**
     * 构建发送者展示名称。
     */
    private fun buildSenderName(senderId: String, nickname: String?): String {
        // The current user always gets this fixed label, whatever their nickname is.
        if (isCurrentUser(senderId)) return "我（我自己）"
        // A null or blank nickname becomes "共创者". The role suffix is added only when
        // formatRoleName returns non-blank text.
        val safeName = nickname?.trim().orEmpty().ifBlank { "共创者" }
        val roleLabel = formatRoleName(senderId)
        return if (roleLabel.isNullOrBlank()) safeName else "${safeName}（$roleLabel）"
    }


    /**
     * 页面恢复时刷新房间，初次加载后的第一次恢复跳过。
     */
    fun onResume() {
        // When isEntered is true, this resume only clears the flag, so the next resume does
        // refresh.
        if (!isEntered) {
            refreshRoomAll()
        } else {
            isEntered = false
            AppLogger.d("RoomDetailVM", "onRoomPageResume: skip refresh right after initial load")
        }
    }


    /**
     * 构建消息唯一键，用于去重。
     */
    private fun buildMessageKey(message: QKMessage): String {
        val senderId = message.senderUserId.orEmpty()
        // Example: messageId 123, sentTime 1000, sender "u1" gives "123_1000_u1". A null sender
        // gives "123_1000_", so keys depend on all three parts.
        return "${message.messageId}_${message.sentTime}_$senderId"
    }


    /**
     * 构建消息ID（优先使用服务端消息ID）。
     */
    private fun buildMessageId(message: QKMessage): String {
        val id = message.messageId.toString()
        // A blank or "0" id falls back to the dedup key, e.g. "0_1000_u1", so messages without a
        // server id still get distinct ids.
        return if (id.isBlank() || id == "0") {
            buildMessageKey(message)
        } else {
            id
        }
    }


    /**
     * 根据 payload 内容生成稳定 key。
     */
    private fun buildPayloadKey(payload: RoomChatContentPayload): String {
        // 关键逻辑：用 content + roles + chapters 生成 key。
        val content = payload.content.trim()
        val rolesKey = payload.roles.joinToString(",") { it.roleToText() }
        val chaptersKey = payload.chapters.joinToString(",") { it.chapterToText() }
        // Example: content " hi ", roles whose roleToText gives "A" and "B", and no chapters give
        // "hi|roles=A,B|chapters=".
        return "$content|roles=$rolesKey|chapters=$chaptersKey"
    }


    /**
     * 解析 JSON，失败时返回 null。
     */
    private inline fun <reified T> String.fromJson(): T? {
        // Malformed JSON or a type mismatch yields null instead of throwing. Only Exception is
        // caught, so an Error still propagates.
        return try {
            GsonUtils.fromJson(this, T::class.java)
        } catch (e: Exception) {
            null
        }
    }


    /**
     * 选中有效房间时加载房间详情。
     */
    fun onRoomSelected(roomId: Long?) {
        // Null, zero or negative ids are ignored, and no load starts.
        roomId?.takeIf { it > 0 }?.let { targetId ->
            loadRoomDetail(targetId)
        }
    }


    /**
     * 点击任务投票：先校验投票权限，有权限时打开投票。
     */
    fun onTaskVoteClick(taskId: Long?) {
        // Returns with no network call when the task id is null or not positive, or when no room
        // is set.
        val validTaskId = taskId?.takeIf { it > 0 } ?: return
        val currentRoomId = roomId ?: return
        viewModelScope.launch {
            val checkResult = coCreationRepository.getTaskVoteCheck(currentRoomId)
            when (checkResult) {
                is ResultWrapper.Success -> {
                    // Null response data counts as no permission.
                    val canVoted = checkResult.data?.userCanVoted ?: false
                    if (canVoted) {
                        // The vote is opened before the sheet is marked visible.
                        openVoteTask(validTaskId)
                        _uiState.update { state ->
                            state.copy(isVoteSheetVisible = true)
                        }
                    } else {
                        ToastUtils.show("暂无投票权限")
                    }
                }
                is ResultWrapper.Failure -> {
                    ToastUtils.show("校验失败，请重试")
                }
                else -> {
                }
            }
        }
    }


  fun buildTaskSummaryMessage(
    message: QKMessage,
    contentMessage: QKContenMessage?,
  ): MainChatMessageItem {
    val target = contentMessage?.toTarget()
    // A task id of zero or below is treated as absent.
    val taskId = target?.taskId?.takeIf { it > 0L }
    val summary =
        target?.summaryContent?.takeIf { it.isNotBlank() }
            ?: contentMessage?.resolveDisplayContent()?.takeIf {
              // Display text equal to this literal is skipped like blank text.
              it.isNotBlank() && it != "[消息]"
            }
            ?: "暂无任务总结"
    val cooperators =
        (target?.cooperators ?: emptyList()).mapIndexed { index, cooperator ->
          val key = cooperator.userId?.toString() ?: "cooperator_$index"
          val nickname = cooperator.nickname?.trim().orEmpty().ifBlank { "共创者" }
          val avatar = cooperator.avatar?.trim().orEmpty()
          CooperatorItem(key, nickname, avatar, com.solvotor.resource.R.drawable.ic_default_head)
        }
    val messageId = buildMessageId(message)
    val timeText = formatTime(message.sentTime)
    val sentTime = message.sentTime
    // Falls back to the room's current task title, then to a generic label.
    val title =
        target?.taskTitle?.takeIf { it.isNotBlank() }
            ?: _uiState.value.taskTitle.takeIf { it.isNotBlank() && it != "--" }
            ?: "任务总结"
    return MainChatMessageItem(
        id = messageId,
        avatarRes = com.solvotor.resource.R.drawable.ic_default_head,
        senderName = "系统消息",
        timeText = timeText,
        sentTimeMillis = sentTime,
        content = summary,
        type = MainChatMessageType.TASK_SUMMARY,
        taskId = taskId,
        taskTitle = title,
        cooperators = cooperators,
    )
  }


  fun parseContentMessage(message: QKMessage): QKContenMessage? {
    val raw = message.content?.content?.trim().orEmpty()
    if (raw.isBlank()) return null
    // Malformed JSON gives null rather than throwing.
    return try {
      GsonUtils.fromJson(raw, QKContenMessage::class.java)
    } catch (_: Exception) {
      null
    }
  }


  fun buildStartLabel(
    taskType: Long?,
    taskSponsor: String,
    hostNickname: String,
    ownerNickname: String,
  ): String {
    val base =
        when (taskType) {
          2L -> "系统发起"
          1L -> {
            val name =
                hostNickname.trim().removePrefix("@").trim().takeUnless {
                  it.isBlank() || it == "--"
                }
            if (name.isNullOrBlank()) "房主发起" else "${name}发起"
          }
          else -> "任务发起"
        }
    val sponsor = normalizeLabel(taskSponsor)
    val label = if (sponsor.isBlank()) base else "$base · $sponsor"
    return label.ifBlank { ownerNickname }
  }


  fun parseTimeMillis(value: String?): Long? {
    val raw = value?.trim().orEmpty()
    if (raw.isBlank()) return null
    // Values of up to 10 digits are treated as epoch seconds, for example "1234567890" becomes
    // 1234567890000. Zero or negative numbers give null.
    raw.toLongOrNull()?.let { numeric ->
      if (numeric <= 0) return null
      // Values of up to 10 digits are epoch seconds.
      return if (raw.length <= 10) numeric * 1000 else numeric
    }
    // Drops the ISO 'T' separator and any fractional seconds, so "2020-01-02T03:04:05.678" parses
    // as "2020-01-02 03:04:05".
    val sanitized = raw.replace('T', ' ').substringBefore(".").trim()
    // Longer patterns come first. SimpleDateFormat.parse accepts a matching prefix, so a date-only
    // pattern tried first would drop the time part.
    val patterns =
        listOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy/MM/dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy/MM/dd HH:mm",
            "yyyy-MM-dd",
            "yyyy/MM/dd",
        )
    for (pattern in patterns) {
      val millis =
          runCatching {
                // A pattern that does not match throws, and runCatching turns that into null so
                // the next pattern is tried.
                SimpleDateFormat(pattern, Locale.getDefault()).parse(sanitized)?.time
              }
              .getOrNull()
      if (millis != null) return millis
    }
    return null
  }


  fun cancelAllJobs() {
    loadJob?.cancel()
    loadJob = null
    detailJobId = null
    // Pending callbacks are dropped without being run.
    pendingActions.clear()
    refreshJob?.cancel()
    refreshJob = null
    lastRefreshMillis = null
    cooperatorJob?.cancel()
    cooperatorJob = null
    cooperatorJobId = null
    // refreshRequestId is kept, so ensureStoryContentLoaded still treats this room's loaded
    // content as current.
    countdownJob?.cancel()
    countdownJob = null
  }


  fun formatMessageTimes(items: List<MainChatMessageItem>):
      List<MainChatMessageItem> {
    return items.map { item ->
      if (item.sentTimeMillis > 0) {
        item.copy(timeText = formatTime(item.sentTimeMillis))
      } else {
        item
      }
    }
  }


  fun resetUiState() {
    _uiState.update { it.copy(isKenReferenceSprouted = false) }
  }


  fun retryRoomLoad() {
    roomId?.let {
      refreshWithDefaults(it)
      loadPromotionRecords()
    }
  }


  fun runFinishedCallbacks() {
    // Snapshot and clear first, so callbacks added while these run wait for the next call instead
    // of changing the list during iteration.
    val actions = pendingActions.toList()
    pendingActions.clear()
    actions.forEach { action ->
      runCatching { action() }
          .onFailure { error ->
            AppLogger.error(
                "RoomDetailVM",
                "roomDetail onFinished callback failed: ${error.message}",
            )
          }
    }
  }


  fun refreshStoryContent() {
    val id = roomId ?: return
    loadRoomTaskOngoing(id)
  }


  fun addOnFinished(action: () -> Unit) {
    pendingActions.add(action)
  }


  fun refreshRoomAll() {
    val id = roomId ?: return
    refreshWithDefaults(id)
    loadRoomTaskOngoing(id)
    refreshContributions()
  }


  fun ensureStoryContentLoaded() {
    val id = roomId ?: return
    // Skip the fetch when this room's roles or chapters are already loaded. After a failure both
    // lists stay empty, so the next call fetches again.
    if (refreshRequestId == id &&
        (_uiState.value.listReferenceRoles.isNotEmpty() ||
            _uiState.value.listReferenceChapters.isNotEmpty())) {
      return
    }
    // A call for the same room while a fetch is still running joins that fetch instead of
    // restarting it.
    if (countdownJob?.isActive == true && refreshRequestId == id) {
      AppLogger.debug(
          "RoomDetailVM",
          "ensureRoomStoryContentLoaded coalesced: roomId=$id",
      )
      return
    }
    // Set before launching, so the checks above see this request while it is in flight.
    refreshRequestId = id
    countdownJob?.cancel()
    countdownJob =
        viewModelScope.launch {
          val response = coCreationRepository.getTalrifenStoryContent(id)
          val f =
              when (response) {
                is ResultWrapper.Success -> {
                  // Ignore results for a room that is no longer shown.
                  if (roomId == id) {
                    val refs =
                        response.data
                            ?.roles
                            ?.mapNotNull { role ->
                              val roleId = role.id ?: return@mapNotNull null
                              val name = role.name?.trim().orEmpty()
                              if (name.isBlank()) return@mapNotNull null
                              ReferenceRoleItem(
                                  id = roleId,
                                  name = name,
                                  imageUrl = role.image?.trim().orEmpty(),
                              )
                            } ?: emptyList()
                    val chapterRefs = response.data?.chapters ?: emptyList()
                    // Chapters with a null chapterNum sort first.
                    val sortedChapters = chapterRefs.sortedBy { it.chapterNum }
                    val chapters =
                        sortedChapters
                            .mapNotNull { chapter ->
                              val chapterId = chapter.id ?: return@mapNotNull null
                              val name = chapter.name?.trim().orEmpty()
                              if (name.isBlank()) return@mapNotNull null
                              ReferenceChapterItem(
                                  id = chapterId,
                                  name = name,
                                  chapterNum = chapter.chapterNum?.toString().orEmpty(),
                              )
                            }
                    _uiState.update { current ->
                      current.copy(
                          listReferenceRoles = refs,
                          listReferenceChapters = chapters,
                          chapterTotal =
                              if (current.chapterTotal == "--") chapters.size.toString()
                              else current.chapterTotal,
                      )
                    }
                  }
                  Unit
                }
                is ResultWrapper.Failure -> {
                  // Failures leave the state unchanged.
                  Unit
                }
                  else -> Unit
              }
          f
        }
  }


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
                val newParticipants = if (taskParticipants.isNotEmpty()) {
                    taskParticipants
                } else {
                    current.taskSummaryParticipants
                }

                // Only TASK_SUMMARY messages with this taskId are patched. All others pass through
                // unchanged.
                val updatedMessages = current.chatMessages.map { message ->
                    if (message.messageType != MainChatMessageType.TASK_SUMMARY) {
                        return@map message
                    }
                    if (message.taskId != taskId) {
                        return@map message
                    }
                    val updatedTitle = taskInfo.title?.trim().orEmpty().ifBlank {
                        // The literal label is used only when both the server title and the
                        // message's own title are blank.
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


    fun fetchRoomJoinEnabled() {
        viewModelScope.launch {
            val cached = UserUtil.getUserInfo()?.roomJoinEnabled
            // The cached flag is applied first so the UI has a value before the request returns. A
            // failed request leaves it unchanged.
            if (cached != null) {
                _uiState.update { it.copy(roomJoinEnabled = cached != 0) }
            }
            val userId = UserUtil.getUserId()
            if (userId <= 0) return@launch
            when (val result = userRepository.fetchRoomJoinInfo(userId)) {
                is ResultWrapper.Success -> {
                    // A null data object gives null != 0, so it counts as enabled, as does any
                    // non-zero value.
                    val enabled = result.data?.roomJoinEnabled != 0
                    _uiState.update { it.copy(roomJoinEnabled = enabled) }
                }
                is ResultWrapper.Failure -> Unit
            }
        }
    }


    fun refreshTaskVoteCheckByRoom(roomId: Long) {
        viewModelScope.launch {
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
                // A task id of zero or below is treated as no task, which hides the floating vote
                // bar.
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
        if (payload == null) return false
        val payloadKey = buildPayloadKey(payload) ?: return false
        // A pending item is matched only by its payload key. If no chat message carries that
        // item's id, nothing is replaced, the item stays queued and the call returns false.
        val pending = items.firstOrNull { it.payloadKey == payloadKey } ?: return false
        var updated = false
        _uiState.update { current ->
            val nextMessages = current.chatMessages.map { chat ->
                if (chat.messageId != pending.itemId) return@map chat
                // Set inside the update block, which may run more than once on contention. The
                // flag only ever goes from false to true, so a retry cannot clear it.
                updated = true
                val resolvedSenderId = message.senderUserId.ifBlank { chat.senderUserId }
                // The incoming message takes the pending message's id so its place in the list is
                // kept. A blank sender falls back to the pending sender.
                message.copy(messageId = chat.messageId, senderUserId = resolvedSenderId)
            }
            current.copy(chatMessages = formatMessageTimes(nextMessages))
        }
        // Removing the pending item only after a replacement keeps it available for a later
        // payload with the same key.
        if (updated) {
            items.removeAll { it.itemId == pending.itemId }
        }
        return updated
    }


    fun resolveBottomAction(
        joinFlag: Long?,
        endTime: Long?,
        currentTime: Long?
    ): CoCreateBottomAction {
        // A null flag is handled like -1.
        val flag = joinFlag ?: -1L
        // Evaluates to true when currentTime is at or before endTime, for example endTime 1000 and
        // currentTime 900. If either time is missing it is false, so flags -1 and -3 resolve to
        // Join.
        val isFinished = if (endTime != null && currentTime != null) {
            (currentTime - endTime) <= 0L
        } else {
            false
        }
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
        if (timeMillis <= 0L) return "--"
        val now = System.currentTimeMillis()
        // Future timestamps clamp to 0 and show "刚刚". For example, a diff of 90_000 gives "1分钟前"
        // and 3_700_000 gives "1小时前".
        val diff = (now - timeMillis).coerceAtLeast(0L)
        val minuteMs = 60 * 1000L
        val hourMs = 60 * minuteMs
        val dayMs = 24 * hourMs
        return when {
            diff < minuteMs -> "刚刚"
            diff < hourMs -> "${diff / minuteMs}分钟前"
            diff < dayMs -> "${diff / hourMs}小时前"
            else -> timeMillis.formatWithPattern("MM/dd")
        }
    }


    fun formatElapsedText(text: String): String {
        // Unparseable text yields an empty string, while a parsed value of 0 or less yields "--".
        val time = parseTimeMillis(text) ?: return ""
        return formatElapsedTime(time)
    }




    fun resolveRoleLabel(userId: String): String? {
        if (userId.isBlank()) return null
        // A userId equal to pendingRoomId's string form is labelled "组长" before online users and
        // then rank items are consulted. Any other role string is ignored.
        val starterId = pendingRoomId?.toString()
        if (!starterId.isNullOrBlank() && userId == starterId) return "组长"
        val onlineRole = _uiState.value.onlineUsers.firstOrNull { it.userId == userId }?.role
        if (onlineRole == "组长" || onlineRole == "组员") return onlineRole
        val rankRole = _uiState.value.rankItems.firstOrNull { it.userId == userId }?.role
        if (rankRole == "组长" || rankRole == "组员") return rankRole
        return null
    }


    /**
     * Picks the first non-blank id after trimming: content fromUser, then senderUserId, then uid.
     * Returns "" when none is set.
     */
    fun resolveSenderId(message: QKMessage, content: QKContenMessage?): String {
        val fromUser = content?.fromUser?.userId?.trim()?.takeIf { it.isNotBlank() }
        if (fromUser != null) return fromUser
        return message.senderUserId?.trim()?.takeIf { it.isNotBlank() }
            ?: message.uid?.trim()?.takeIf { it.isNotBlank() }
            ?: ""
    }


    fun getState(): StateFlow<RoomDetailUiState> = uiState


    /** CMD type -> task messageType 的映射。 */
    fun QKContenMessage?.toTaskMessageType(): TaskSystemMessageType? {
        // A null receiver, null data or unlisted type gives null, so callers must treat null as
        // "not a task message".
        return when (this?.data?.type) {
            2002 -> TaskSystemMessageType.TASK_CREATED
            2003 -> TaskSystemMessageType.TASK_ENDED
            2004 -> TaskSystemMessageType.TASK_SUMMARY
            2005 -> TaskSystemMessageType.TASK_VOTE_UPDATED
            2006 -> TaskSystemMessageType.TASK_VOTE_ENDED
            2007 -> TaskSystemMessageType.TASK_CMD_ENDED
            else -> null
        }
    }


    fun isCurrentUser(userId: String): Boolean {
        // A blank id never matches, so the empty default currentUserId marks nobody as the current
        // user.
        if (userId.isBlank()) return false
        return userId == currentUserId
    }


    fun roomContributionList() {
        val roomIdValue = roomId ?: return

        // 并发合并：同房间请求进行中时不重复调用
        val already = refreshJob?.isActive == true && (contributionRoomId == roomIdValue)
        // Skips only when a request for this same room is still active. A request for another room
        // is cancelled below and replaced.
        if (already) {
            LogUtil.d(TAG, "roomContributionList coalesced: roomId=$roomIdValue already in-flight")
            return
        }

        contributionRoomId = roomId
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            val result = coCreationRepository.getRoomContributionSummary(roomIdValue)
            if (result is ResultWrapper.Success) {
                // 结果返回时房间已切换则丢弃
                if (roomId == roomIdValue) {
                    val ranked = result.data ?: emptyList()
                    val toRankMember = ranked.mapIndexed { index, it ->
                        val userId = it.userId
                        val role = when (it.memberRole) {
                            0L -> "组长"
                            1L, 2L -> "组员"
                            else -> null
                        }.let { roleName ->
                            if (selectedTaskId != null && userId == selectedTaskId) "组长" else roleName
                        }

                        ContributorRankItem(
                            userId = userId?.toString() ?: "rank_$index",
                            nickname = it.nickname?.trim().orEmpty().ifBlank { "共创者" },
                            avatarUrl = it.avatar?.trim().orEmpty(),
                            avatarResId = com.solvotor.resource.R.drawable.ic_default_head,
                            contributionPercent = if (role != null) (it.contributionPercentage ?: 0L).toInt().coerceIn(0, 100) else 0,
                            isLeader = role == "组长",
                            contributionRole = role
                        )
                    }

                    val onlineByUserId = ranked.mapIndexed { index, item ->
                        val userId = item.userId
                        val role = when (item.memberRole) {
                            0L -> "组长"
                            1L, 2L -> "组员"
                            else -> null
                        }.let { roleName ->
                            if (selectedTaskId != null && userId == selectedTaskId) "组长" else roleName
                        }

                        OnlineUserItem(
                            userId = userId?.toString() ?: "contrib_$index",
                            nickname = item.nickname?.trim().orEmpty().ifBlank { "共创者" },
                            avatarUrl = item.avatar?.trim().orEmpty(),
                            avatarResId = com.solvotor.resource.R.drawable.ic_default_head,
                            contributionRole = role,
                            contributionPercent = if (role != null) (item.contributionPercentage ?: 0L).toInt().coerceIn(0, 100) else null
                        )
                    }

                    _uiState.update { state ->
                        val rankByUserId = state.contributorRank.associateBy { it.userId }
                        // Names and avatars already in contributorRank win when non-blank, so a
                        // refresh does not overwrite them with server fallbacks.
                        val onlineUsers = onlineByUserId.map { online ->
                            val rank = rankByUserId[online.userId]
                            online.copy(
                                nickname = rank?.nickname?.takeIf { it.isNotBlank() } ?: online.nickname.ifBlank { "共创者" },
                                avatarUrl = rank?.avatarUrl?.takeIf { it.isNotBlank() } ?: online.avatarUrl
                            )
                        }.sortedBy {
                            when (it.contributionRole) {
                                "组长" -> 0
                                "组员" -> 1
                                else -> 2
                            }
                        }

                        state.copy(
                            onlineCount = toRankMember.size.toLong(),
                            onlineUsers = onlineUsers,
                            contributorRole = toRankMember
                        )
                    }
                    // Set only after a successful result for the room still shown.
                    lastRefreshMillis = System.currentTimeMillis()
                }
            }
        }
    }


    fun getDetail(): RoomDetailDto? = roomDetail


    fun loadRoomDetail(roomId: Long, onFinished: () -> Unit) {
        // The callback is queued before the in-flight check, so a call that is coalesced below
        // still hands its callback over.
        addOnFinished(onFinished)
        val inFlightJob = loadJob
        // A request for the same room is still running: reuse it instead of starting another.
        if (inFlightJob?.isActive == true && detailJobId == roomId) {
            AppLogger.debug("RoomDetailVM", "roomDetail coalesced: roomId=$roomId already in-flight")
            return
        }
        // detailJobId is set before the old job is cancelled, so a call for a different room
        // always replaces the running request, while a repeat for the same room joins it.
        detailJobId = roomId
        loadJob?.cancel()
        loadJob = viewModelScope.launch {

            val roomDetailApi = coCreationRepository.getRoomDetail(roomId)
            if (roomDetailApi is ResultWrapper.Success) {

                val data = roomDetailApi.data

                // Once pendingRoomId no longer matches this room, the response is dropped without
                // touching the UI state, and the queued pendingUserIds are discarded with it.
                if (pendingRoomId != roomId) {
                    AppLogger.debug("RoomDetailVM", "roomDetail ignored stale response: roomId=$roomId")
                    pendingUserIds.clear()
                    return@launch
                }

                data?.let {
                    setRoomDetail(it)
                    ownerId =
                        when {
                            // storyId replaces ownerId only when it is above zero; null or 0 keeps
                            // the previous owner.
                            it.storyId != null && (it.storyId ?: 0L) > 0L -> it.storyId
                            else -> ownerId
                        }
                    selectedTaskId = it.userId
                    _uiState.update { s ->
                        val resolvedMemberCount = it.memberCount ?: s.currentMemberCount
                        val rawMembers = it.memberList.orEmpty()
                        val mapped = rawMembers.mapIndexed { index, info ->
                            val memberUserId = info.userId
                            // memberRole 0 gets the "组长" label, 1 and 2 get "组员", and any other
                            // value gets no role.
                            val roleText = when (info.memberRole) {
                                0L -> "组长"
                                1L, 2L -> "组员"
                                else -> null
                            }
                            // A member without a userId gets "member_<index>" from its position in
                            // memberList, which is the position before sorting.
                            RoomOnlineUserItem(
                                userId = memberUserId?.toString() ?: "member_$index",
                                nickname = info.nickname?.trim().orEmpty()
                                    .ifBlank { "共创者" },
                                avatarUrl = info.avatar?.trim().orEmpty(),
                                defaultAvatar = R.drawable.ic_default_head,
                                role = roleText
                            )
                        }.sortedWith(RoleSorter())

                        // filteredMapped feeds both onlineCount and onlineUsers, so the count
                        // falls back to the filtered list only while onlineMembers is empty.
                        val filteredMapped = applyTaskFilter(resolvedMemberCount, mapped)
                        // Most fields fall back to the previous state when the response omits
                        // them. storyName, memberNamesText, members, the remaining-seconds fields
                        // and top3SurpriseRank are always overwritten, with empty or 0.
                        // rankListText with memberCount 3 and maxMember 10 reads "灵感小组：3/10"; if
                        // both are null, it reads "灵感小组：0/0".
                        s.copy(
                            currentMemberCount = resolvedMemberCount,
                            maxMemberCount = it.maxMember ?: s.maxMemberCount,
                            userStatus = it.userStatus ?: s.userStatus,
                            roomKey = it.status ?: s.roomKey,
                            roomTitle = it.title?.trim().orEmpty().ifBlank { s.roomTitle },
                            roomOwner = it.userNickname?.trim()?.takeIf { nickname -> nickname.isNotBlank() }
                                ?: it.storyCreatorUserNickname?.trim()?.takeIf { nickname ->
                                    nickname.isNotBlank()
                                } ?: it.userId?.toString() ?: s.roomOwner,
                                roomDescriptionText = it.remark?.trim().orEmpty()
                                    .ifBlank { s.roomDescriptionText },
                            storyName = it.storyName?.trim().orEmpty(),
                            storyRemarkText = it.storyRemark?.trim().orEmpty()
                                .ifBlank { s.storyRemarkText },
                            storyDate = formatYearMonth(it.storyPublishTime).ifBlank { s.storyDate },
                            coverUrl = it.cover?.trim()?.takeIf { url -> url.isNotBlank() }
                                ?: it.storyCover?.trim()?.takeIf { url -> url.isNotBlank() }
                                ?: s.coverUrl,
                            storyTagsText = it.storyTags.orEmpty()
                                .map { tag -> tag.trim() }
                                .filter { tag -> tag.isNotBlank() }
                                .joinToString(" · ")
                                .ifBlank { s.storyTagsText },
                            wordCount = it.characters?.let { count -> formatCount(count.toLong()) }
                                ?: s.wordCount,
                            chapterTotal = it.chapters?.toString() ?: s.chapterTotal,
                            coCreatorCount = it.memberCount?.toString() ?: s.coCreatorCount,
                            roleItems = it.roleList.orEmpty().mapIndexed { index, role ->
                                RoleArchiveItem(
                                    id = role.id?.toString() ?: "role_$index",
                                    name = role.name?.trim().orEmpty().ifBlank { "未命名角色" },
                                    image = role.image?.trim().orEmpty(),
                                    description = role.presume?.trim().orEmpty()
                                        .ifBlank { "暂无角色设定" }
                                )
                            },
                                listState = ListState.RefreshState2.RefreshNoMore,
                                bottomAction = buildBottomAction(it.userStatus, it.memberCount, it.maxMember),
                                    heats = it.heats ?: s.heats,
                                    memberNamesText = it.memberList
                                        ?.mapNotNull { member -> member.nickname?.trim()?.takeIf { name -> name.isNotBlank() } }
                                        ?.joinToString(" / ")
                                        .orEmpty(),
                                exposureRemainingSeconds = it.exposureRemainingSeconds ?: 0L,
                                hotRemainingSeconds = it.hotRemainingSeconds ?: 0L,
                                heatAvatar = it.heatAvatar?.trim().orEmpty(),
                                top3SurpriseRank = it.top3SurpriseRank.orEmpty(),
                                rankListText = "灵感小组：${it.memberCount ?: 0L}/${it.maxMember ?: 0L}",
                                members =  it.memberList
                                    ?.mapIndexed { index, info ->
                                        CoCreateMemberItem(
                                            userId = info.userId?.toString() ?: "member_$index",
                                            name = info.nickname?.trim().orEmpty().ifBlank { "共创者" },
                                            avatarUrl = info.avatar?.trim().orEmpty(),
                                            defaultAvatar = R.drawable.ic_default_head,
                                            isHost = (info.memberRole == 0L) || (selectedTaskId != null && info.userId == selectedTaskId)
                                        )
                                    }
                                    .orEmpty(),
                                // Keep the known online count when there is one, else count the filtered members.
                                onlineCount = s.onlineMembers.size.toLong().takeIf { count -> count > 0L }
                                    ?: filteredMapped.size.toLong(),
                                onlineUsers = filteredMapped.filter { item -> !item.userId.startsWith("online_placeholder_") }
                        )
                    }
                    // These run only after the new state is published, and only when the response
                    // carried data.
                    reloadRoomDetail()
                    onRoomDetailUpdated()
                }
                // hasReadEnough is only ever set to true here; a later response without it never
                // clears it.
                if (data?.hasReadEnough == true) {
                    _uiState.update { s ->
                        s.copy(
                            hasReadEnough = true
                        )
                    }
                }
                // This runs on every current success, even when data is null.
                refreshTasks()
            }
            // 失败：标记列表为失败状态
            if (roomDetailApi is ResultWrapper.Failure) {
                // A failure for a room that is no longer pending is dropped in the same way as a
                // stale success.
                if (pendingRoomId != roomId) {
                    pendingUserIds.clear()
                    return@launch
                }

                // A failure only marks the list as failed; all other fields keep their last loaded
                // values.
                _uiState.update { s ->
                    s.copy(
                        listState = ListState.RefreshState2.RefreshFailed
                    )
                }
                refreshTasks()
            }

        }
    }


    /**
     * 加载云端历史消息。
     */
    fun loadCloudHistory(targetRoomId: Long) {
        AppLogger.debug(TAG_VM, "load chat history start: roomId=$targetRoomId")
        fetchChatHistory(targetRoomId)
    }


    /**
     * 房间 ID 不为空时加载云端历史消息。
     */
    fun loadCloudHistoryIfPresent(targetRoomId: Long?) {
        // A null room ID is ignored.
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
                    // The room may have changed while the request was pending, so results for any
                    // room other than the current one are dropped.
                    if (roomId != chatRoomId){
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
                    // Failures for a room the user has already left are ignored, so they cannot
                    // flag the current room's history as failed.
                    if (roomId == chatRoomId){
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
        viewModelScope.launch {
            // Nothing is submitted until a current room is set.
            val roomID = roomId ?: return@launch
            // Blank audition text is ignored. The in-progress flag prevents a second submission
            // while one is pending.
            if (auditionContent.isBlank() || _uiState.value.isJoinInProgress) {
                return@launch
            }
            val normalizedRoleId = quoteRoleId
            // A role ID takes precedence: the chapter ID is sent only when no role ID is given, so
            // the request never carries both.
            val requestChapterId = if (normalizedRoleId == null) quoteChapterId else null
            _uiState.update { it.copy(isJoinInProgress = true) }
            val joinInfoDto = RoomJoinDto(
                auditionText = auditionContent,
                chapterId = requestChapterId,
                roleId = normalizedRoleId,
                roomId = roomID
            )
            when (val joinRet: ResultWrapper<RoomJoinRespVO> = coCreationRepository.joinRoom(joinInfoDto)) {
                is ResultWrapper.Success    -> {
                    val joinStatus = joinRet.data?.joinStatus
                    _uiState.update { currentState ->
                        val nextUserStatus = normalizeId(joinStatus)
                            ?: currentState.userStatus
                        // 成功后先在本地乐观更新参演状态与人数。
                        val nextParticipantCount = when (joinStatus) {
                            // Status 1 adds one participant, capped at maxMemberCount when that is
                            // positive. For example, 5 of 5 stays 5, and 4 of 5 becomes 5. A max
                            // of 0 means no cap.
                            1L -> {
                                if (currentState.maxMemberCount > 0L) {
                                    minOf(currentState.currentMemberCount + 1L, currentState.maxMemberCount)
                                } else {
                                    currentState.currentMemberCount + 1L
                                }
                            }
                            // Status 3 removes one participant and never goes below 0.
                            3L -> (currentState.currentMemberCount - 1L).coerceAtLeast(0L)
                            else -> currentState.currentMemberCount
                        }
                        // Only statuses 0 and 1 count as an application on record. Any other
                        // status clears the flag.
                        val hasApplied = joinStatus == 0L || joinStatus == 1L
                        // 成员列表非空时以列表数量为准，否则使用乐观人数。
                        val nextDisplayCount = currentState.memberList.size.toLong().takeIf { it > 0L }
                            ?: nextParticipantCount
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
                    // The in-progress flag is cleared on failure too, so the user can retry.
                    _uiState.update {
                        it.copy(isJoinInProgress = false)
                    }
                    ToastUtils.show(
                        joinRet.exception.message.toString(),
                        3
                    )
                }
                else -> Unit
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
        // Paging needs a current room; callbacks are matched against it.
        val roomId = roomId
        if (roomId == null) {
            AppLogger.debug(TAG_VM, "loadMoreChatHistory skip: currentRoomId is null")
            return
        }
        val state = _uiState.value

        // Paging stops while a request is in flight or once the end of history has been reached.
        if (state.isLoadingMoreChat || !state.hasChatMoreFlag) {
            AppLogger.debug(
                TAG_VM,
                "loadMoreChatHistory skip: isLoading=${state.isLoadingMoreChat}, hasMore=${state.hasChatMoreFlag}"
            )
            return
        }

        // The sync anchor from the last history response is preferred. Without one, the earliest
        // local timestamp is used. For example, messages sent at 0, 1700, and 1650 give 1650.
        val recordTime: Long? = if (state.chatHistorySyncTime > 0L) {
            // 已有历史同步锚点时优先使用。
            state.chatHistorySyncTime
        } else {
            // 取本地消息中最早的有效时间戳。
            state.chatMessages.filter { it.sentTimeMillis > 0L }.minOfOrNull { it.sentTimeMillis }
        }

        // With no anchor and no timestamped message there is no point to page back from, so the
        // request is skipped.
        if (recordTime == null){
            AppLogger.debug(TAG_VM, "loadMoreChatHistory skip: no valid recordTime")
            return
        }

        // The loading flag is set before the request, so repeated scroll events are skipped by the
        // check above.
        _uiState.update { it.copy(isLoadingMoreChat = true) }

        AppLogger.debug(
            TAG_VM,
            "loadMoreChatHistory start: roomId=$roomId, recordTime=$recordTime, msgCount=${state.chatMessages.size}"
        )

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
                    // A page that arrives after a room switch is discarded, so it cannot mix into
                    // the new room's messages.
                    if (roomId != roomId){
                        return
                    }
                    // An empty page means there is no older history. It stops further paging
                    // through hasChatMoreFlag.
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
                    if (roomId == roomId){
                        AppLogger.logFailure(TAG_VM, "loadMoreChatHistory failed: code=${code.value}, name=${code.name}")
                        // Only the loading flag is reset on failure, so hasChatMoreFlag is kept
                        // and a later scroll can retry.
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
        // The room ID is read before the coroutine starts, so the request targets the room that
        // was current at call time.
        val roomId = roomId ?: return
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomPromotionRecords(roomId)) {
                is ResultWrapper.Success -> _uiState.update {
                    // Null data clears the list instead of keeping the previous records.
                    it.copy(dailyTaskItems = result.data ?: emptyList())
                }
                is ResultWrapper.Failure -> {}
                else -> Unit
            }
        }
    }


    fun roomJoinDirect() {
        viewModelScope.launch {
            val effectiveRoomId = roomId ?: return@launch
            // Skips the request while an earlier join is in flight, so repeated taps send only one
            // join.
            if (_uiState.value.isJoinInProgress) return@launch

            _uiState.update { it.copy(isJoinInProgress = true) }
            val dto = RoomJoinDto(userId = "", taskId = null, roomNo = null, roomId = effectiveRoomId)
            when (val result = coCreationRepository.joinRoom(dto)) {
                is ResultWrapper.Success -> {
                    val joinStatus = result.data?.joinStatus
                    _uiState.update { state ->
                        val newUserStatus = normalizeId(joinStatus) ?: state.userStatus
                        val newJoinedCount = when (joinStatus) {
                            1L -> {
                                // joinStatus 1 adds one member, capped at maxMemberCount when a
                                // limit is set. For example, 5 joined with a max of 5 stays 5.
                                // With a max of 0 there is no cap.
                                if (state.maxMemberCount > 0L) (state.joinedMemberCount + 1L).coerceAtMost(state.maxMemberCount)
                                else state.joinedMemberCount + 1L
                            }
                            // joinStatus 3 removes one member, never going below 0.
                            3L -> (state.joinedMemberCount - 1L).coerceAtLeast(0L)
                            else -> state.joinedMemberCount
                        }
                        // 用接口返回的加入状态判断
                        val newIsMainHostInRoom = joinStatus == 0L || joinStatus == 1L
                        // 展示人数优先取 rank 列表项数，列表为空时用计算出的加入人数
                        val countFromList = state.listRankItems().size.toLong()
                        // For example, 3 rank items show 3 whatever newJoinedCount is. An empty
                        // list shows newJoinedCount.
                        val displayJoinedCount = if (countFromList > 0L) countFromList else newJoinedCount
                        state.copy(
                            isJoinInProgress = false,
                            userStatus = newUserStatus,
                            joinedMemberCount = newJoinedCount,
                            isMainHostInRoom = newIsMainHostInRoom,
                            recruitBottomAction = buildBottomAction(newUserStatus, newJoinedCount, state.maxMemberCount),
                            displayJoinedMemberCount = displayJoinedCount
                        )
                    }
                }
                is ResultWrapper.Failure -> {
                    // Clears the in-flight flag on failure too, otherwise later joins would stay
                    // blocked.
                    _uiState.update { it.copy(isJoinInProgress = false) }
                    ToastUtils.show(result.exception.message.toString(), 3)
                }
                else -> Unit
            }
        }
    }


    fun initRoom(roomId: Long) {
        isEntered = true
        // Chapters load only if story mode was set before initRoom is called.
        if (_uiState.value.isStoryMode) {
            loadStoryChapters(roomId)
        }
        loadRoomDetail(roomId)
        loadChatHistory(roomId)
        observeImMessages()
        loadOnlineMembers(roomId) { onOnlineMembersLoaded() }
    }


    /**
     * 成员/在线类 IM 防抖后刷新在线列表。
     * [trigger] 为 MEMBER 时：若距上次刷新仍过近则跳过。
     * [ImOnlineRefreshTrigger.JOIN] 总会执行。
     */
    fun scheduleOnlineContributionRefresh(trigger: ImOnlineRefreshTrigger) {
        val rid = roomId ?: return
        // Each call cancels the pending job and restarts the 500 ms delay, so a burst of IM events
        // yields a single refresh, with the trigger of the last call.
        chapterJob?.cancel()
        chapterJob = viewModelScope.launch {
            delay(500L)
            val now = System.currentTimeMillis()
            val elapsed = now - lastLoadTime
            // Only MEMBER triggers are throttled: one arriving under 1500 ms after the last run is
            // dropped. A negative elapsed time (clock moved back) does not skip.
            if (trigger == ImOnlineRefreshTrigger.MEMBER && elapsed in 0 until 1500L) {
                AppLogger.debug(
                    "RoomDetailVM",
                    "scheduleOnlineContributionRefresh: skip MEMBER, last refresh ${elapsed}ms ago (roomId=$rid)"
                )
                return@launch
            }
            // Before any debounced refresh has run, lastLoadTime is still 0. Here MEMBER is
            // measured against lastUpdateTime instead, so a member event right after the initial
            // load does not repeat it.
            if (
                trigger == ImOnlineRefreshTrigger.MEMBER &&
                lastLoadTime == 0L &&
                lastUpdateTime > 0L &&
                now - lastUpdateTime < 1500L
            ) {
                AppLogger.debug("RoomDetailVM", "scheduleOnlineContributionRefresh: skip MEMBER near initial load (roomId=$rid)")
                return@launch
            }
            // lastLoadTime is stamped only when a refresh actually runs, so skipped calls do not
            // extend the throttle window.
            lastLoadTime = now
            AppLogger.debug("RoomDetailVM", "scheduleOnlineContributionRefresh: refresh online-list, trigger=$trigger, roomId=$rid")
            onRefreshRequested()
        }
    }


    /**
     * 发送主题对话（频道）消息。
     */
    fun sendMainChatMessage(
        contentText: String,
        roles: List<ReferenceRoleItem>,
        chapters: List<ReferenceChapterItem>
    ) {
        val effectiveRoomId = roomId ?: return
        val trimmed = contentText.trim()
        if (trimmed.isBlank()) return

        // 组装 content：正文与引用的角色、章节
        val roleList = roles.map { r -> RoomChatRoleRef(roleId = r.id.toString(), roleName = r.name, roleDesc = r.desc) }
        val chapterList = chapters.map { c -> RoomChatChapterRef(chapterId = c.id.toString(), chapterDesc = c.desc, chapterName = c.name) }
        val contentPayload = RoomChatContentPayload(content = trimmed, roleList = roleList, chapterList = chapterList)
        // Serialized once here, so the request sends exactly the payload built from this call's
        // arguments.
        val contentJson = GsonUtils.toJson(contentPayload)

        val payloadKey = buildPayloadKey(contentPayload)
        val localId = "local_${System.currentTimeMillis()}"
        val nowMs = System.currentTimeMillis()
        // Tracked by localId so a failed send can remove exactly this entry.
        items.add(
            PendingOutgoingChat(
                localId = localId,
                payloadKey = payloadKey,
                content = trimmed,
                roles = roles,
                chapters = chapters
            )
        )

        // 立即上屏
        _uiState.update { state ->
            val newMsg = MainChatMessageItem(
                messageIdAlias = localId,
                avatarRes = R.drawable.ic_default_head,
                avatarUrl = userAvatar,
                name = currentUserId,
                roleTag = "我（我自己）",
                timeText = formatSentTime(nowMs),
                createTime = nowMs,
                content = trimmed,
                isMine = true
            )
            // Times are reformatted over the whole list after appending, since a message's time
            // text can depend on its neighbours.
            state.copy(
                chatMessages = formatMessageTimes(state.chatMessages + newMsg)
            )
        }

        viewModelScope.launch {
            val dto = RoomMsgDto(
                content = contentJson,
                roomId = effectiveRoomId.toString()
            )
            when (val result = coCreationRepository.sendRoomMsg(dto)) {
                is ResultWrapper.Success -> {
                    // 成功时不做处理
                }
                is ResultWrapper.Failure -> {
                    // 失败回滚：移除刚插入的本地消息，并把输入回填
                    items.removeAll { it.localId == localId }
                    // Rollback removes only the message with this localId and puts the text and
                    // references back into the input.
                    _uiState.update { state ->
                        state.copy(
                            chatMessages = state.chatMessages.filterNot { it.messageIdAlias == localId },
                            chatInputRestoreTime = System.currentTimeMillis(),
                            chatInput = trimmed,
                            referenceRoles = roles,
                            referenceChapters = chapters
                        )
                    }
                    // Falls back to a fixed text when the failure carries no message.
                    ToastUtils.show(result.exception.message ?: "发送失败", 3)
                }
            }
        }
    }


    /**
     * 加载进行中的任务
     */
    fun loadRoomTaskOngoing(roomId: Long) {
        // 相同 roomId 的请求仍在进行时直接返回，避免重复请求。
        val existing = cooperatorJob
        // A repeat call for the same roomId is dropped while its job is active. A different
        // roomId, or a finished job, starts a new request.
        if (existing != null && existing.isActive && cooperatorJobId == roomId) {
            AppLogger.instance.d(TAG, "loadRoomTaskOngoing coalesced: roomId=$roomId already in-flight")
            return
        }
        // The id is recorded before cancelling, so the next call compares against this request.
        cooperatorJobId = roomId
        cooperatorJob?.cancel()
        
        cooperatorJob = viewModelScope.launch {
            // 获取房间任务
            val ongoingTask = coCreationRepository.getRoomTaskInfo(roomId = roomId)
            // Only a success for the room that is still current is applied. A failure, or a result
            // for an earlier room, leaves the state untouched, including cooperatorLoading.
            if (ongoingTask is ResultWrapper.Success && this@RoomDetailVM.roomId == roomId) {
                val t = ongoingTask.data
                // Null data means the room has no ongoing task.
                if (t != null) {
                    // A blank title, description or summary keeps the previous value, so a partial
                    // response does not wipe the card.
                    _uiState.update { cur -> 
                        cur.copy(
                            cooperatorLoading = false,
                            // ✅ 同步更新任务卡片数据（为空时保留当前值）
                            taskId = t.id,
                            taskTitle = t.title?.trim().orEmpty().ifBlank { cur.taskTitle },
                            taskDescText = t.description?.trim().orEmpty().ifBlank { cur.taskDescText },
                            taskTimeText = formatDateRange(t.triggerType, t.createTime, cur.roomOwner, cur.taskTimeText),
                            taskSummaryTitle = t.title?.trim().orEmpty().ifBlank { cur.taskSummaryTitle },
                            taskSummaryText = t.summaryContent?.trim().orEmpty().ifBlank { cur.taskSummaryText },
                            canHostSendRoomTask = true
                        )
                    }
                } else {
                    _uiState.update { cur -> cur.copy(
                        cooperatorLoading = false,
                        // ✅ 无进行中任务：清空任务 id 并关闭发送权限
                        taskId = null,
                        canHostSendRoomTask = false
                    ) }
                }
            }
        }
    }

}

