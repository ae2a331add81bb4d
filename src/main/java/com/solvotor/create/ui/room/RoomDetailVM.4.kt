/*
 * Keeps the state of a room detail screen in one MutableStateFlow that the UI reads through a
 * read-only view, and every change is made by copying that state inside update. Chat messages
 * arrive in two ways: in batches from history through applyChatHistory, or one at a time from
 * RongCloud through onNewMessage. Both ways parse each message, drop a message whose key is
 * already in the shared key set, and sort the rest into chapter or task system events or ordinary
 * chat items. System events start a story refresh or a task reload, and chat items are merged into
 * the message list. onRoomSelected must set roomId first; until then refreshRoom, onTaskVoteClick
 * and the task reloads in the live path do nothing.
 */
package com.solvotor.create.ui.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.resource.R
import com.solvotor.ui.widget.ListState
import dagger.hilt.android.lifecycle.HiltViewModel
import io.rong.imlib.model.Message
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import api.RoomStoryApi

@HiltViewModel
class RoomDetailVM @Inject constructor(
    private val repository: RoomStoryApi
) : ViewModel() {

    /**
     * Stays null until onRoomSelected gets a positive id, and it is never set back to null in this
     * code.
     */
    private var roomId: Long? = null
    /**
     * When true, the next onResume skips its refresh once and clears the flag.
     */
    private var isEntered: Boolean = false
    private val uiState = MutableStateFlow(RoomDetailUiState())
    
    // UI状态订阅入口。
    val uiStateFlow: StateFlow<RoomDetailUiState> = uiState
    private var lastMessageTime: Long = 0L
    // 已处理消息的唯一键，用于去重。
    private val pendingUserIds = LinkedHashSet<String>()
    private var detailJob: Job? = null
    private var refreshJob: Job? = null
    private var detailJobKey: Long? = null
    private val pendingActions = mutableListOf<() -> Unit>()
    

    /**
     * 重置显示时重新加载的标记。
     */
    fun resetState() {
        uiState.update { state ->
            state.copy(reloadOnShow = false)
        }
    }

    /**
     * 仅传入消息列表时的历史记录入口。
     */
    fun loadChatHistory(roomId: Long, messages: List<Message>) {
        // Passing null for hasMore and syncTime keeps the paging values already in the state.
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
        // When the task is done, the state is returned unchanged, so the card can't be collapsed
        // or expanded.
        uiState.update { state ->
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
        uiState.update { state ->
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
        uiState.update { state ->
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
        // These flags gather results over the whole batch, so each refresh runs at most once. For
        // example, three TaskUpdate messages lead to a single reloadTask call.
        var needStoryRefresh = false
        var needTaskRefresh = false
        val mappedMessages = orderedHistory.map { message ->
            val qkItem = message.parseMessage()
            // The key comes from the raw id, the time and the sender, before the content is
            // parsed, so even messages that fail to parse are deduplicated.
            val messageKey = buildMessageKey(qkItem)
            // 关键逻辑：已处理过的消息跳过。
            if (!pendingUserIds.add(messageKey)) return@map null
            val content = qkItem.parseContentMessage()
            val systemMessageType = content.toTaskMessageType()
            // A system event returns null so it is filtered out of the chat list. StoryChapter2 is
            // the only system type that also returns a visible summary card.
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
                    // A message shows the placeholder when its content can't be parsed or has no
                    // display text.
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
            }
        }
        // Removes the entries skipped as duplicates and the system events that show nothing.
        val displayMessages = mappedMessages.filterNotNull()
        AppLogger.d(
            "RoomDetailVM",
            "load chat history mapped: roomId=$roomId, finalSize=${displayMessages.size}"
        )
        uiState.update { state ->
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
        // The refreshes run after the state update, so the merged messages are already published
        // when they start.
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
        // Returns when add reports the key as already present, so a duplicate is dropped before
        // its content is parsed.
        if (!pendingUserIds.add(messageKey)) return
        val content = qkItem.parseContentMessage()
        when (content.toTaskMessageType()) {
            TaskSystemMessageType.ChapterDelete -> {
                refreshStoryContent()
            }
            TaskSystemMessageType.ChapterEdit -> {
                // 关键逻辑：章节编辑事件仅刷新副本，不显示到聊天区。
                uiState.update { state ->
                    state.copy(reloadOnShow = false, showChapterPanel = false)
                }
                refreshStoryContent()
            }
            TaskSystemMessageType.StoryChapter2 -> {
                val summaryMessage = buildTaskSummaryMessage(qkItem, content)
                uiState.update { state ->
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
                roomId?.let { reloadTask(it) }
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
                // When applyPayloadMessage returns true, the message is handled there and is not
                // appended to the chat list.
                if (!applyPayloadMessage(payload, mappedMessage)) {
                    uiState.update { state ->
                        state.copy(
                            chatMessages = normalizeMessages(
                                state.chatMessages + mappedMessage
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 退出选择模式。
     */
    fun clearSelection() {
        uiState.update { state ->
            state.copy(isSelectionMode = false)
        }
    }

    /**
     * 刷新当前房间内容。
     */
    fun refreshRoom() {
        // Does nothing, not even set the refreshing state, until a room is selected.
        val currentRoomId = roomId ?: return
        uiState.update { state ->
            state.copy(refreshState = ListState.RefreshState.Refreshing)
        }
        refreshRoomDetail(currentRoomId)
    }

    /**
     * 构建发送者展示名称。
     */
    private fun buildSenderName(senderId: String, nickname: String?): String {
        // The current user always gets this fixed label, whatever the nickname is.
        if (isCurrentUser(senderId)) return "我（我自己）"
        // A null or blank nickname becomes "共创者". The role label is added only when formatRoleName
        // returns non-blank text, for example "Ann" with role "R" gives "Ann（R）", and with no role
        // just "Ann".
        val safeName = nickname?.trim().orEmpty().ifBlank { "共创者" }
        val roleLabel = formatRoleName(senderId)
        return if (roleLabel.isNullOrBlank()) safeName else "${safeName}（$roleLabel）"
    }

    /**
     * 页面恢复时刷新房间，初次加载后的第一次恢复跳过。
     */
    fun onResume() {
        // Any resume while the flag is false reloads everything. The one resume that sees it true
        // only resets the flag.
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
        // For example, messageId 12, sentTime 1000 and a null sender give "12_1000_".
        return "${message.messageId}_${message.sentTime}_$senderId"
    }

    /**
     * 构建消息ID（优先使用服务端消息ID）。
     */
    private fun buildMessageId(message: QKMessage): String {
        val id = message.messageId.toString()
        // A message id of 0 falls back to the full key, so messages without a server id still get
        // distinct ids from their time and sender.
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
        // Roles and chapters are joined in list order, so the same items in a different order
        // produce a different key.
        val rolesKey = payload.roles.joinToString(",") { it.roleToText() }
        val chaptersKey = payload.chapters.joinToString(",") { it.chapterToText() }
        return "$content|roles=$rolesKey|chapters=$chaptersKey"
    }

    /**
     * 解析 JSON，失败时返回 null。
     */
    private inline fun <reified T> String.fromJson(): T? {
        // Any exception from parsing, such as malformed JSON, becomes null, so callers must handle
        // a missing result.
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
        // A null, zero or negative id is ignored, and the current roomId and loaded detail stay as
        // they are.
        roomId?.takeIf { it > 0 }?.let { targetId ->
            this.roomId = targetId
            loadRoomDetail(targetId)
        }
    }

    /**
     * 点击任务投票：先校验投票权限，有权限时打开投票。
     */
    fun onTaskVoteClick(taskId: Long?) {
        // Both guards return quietly: an invalid task id or an unselected room shows no message.
        val validTaskId = taskId?.takeIf { it > 0 } ?: return
        val currentRoomId = roomId ?: return
        viewModelScope.launch {
            // Runs in viewModelScope, so the check is cancelled when the ViewModel is cleared.
            val checkResult = repository.getTaskVoteCheck(currentRoomId)
            when (checkResult) {
                is ResultWrapper.Success -> {
                    // A success with null data or a null flag counts as no permission and shows
                    // the toast.
                    val canVoted = checkResult.data?.userCanVoted ?: false
                    if (canVoted) {
                        // The vote task is opened before the sheet is marked visible, and results
                        // other than Success or Failure change nothing.
                        openVoteTask(validTaskId)
                        uiState.update { state ->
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


}
