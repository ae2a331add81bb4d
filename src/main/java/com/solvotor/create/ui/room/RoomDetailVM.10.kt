/*
 * Keeps a co-creation room screen's state in one StateFlow and updates it from repository calls
 * for joining the room, refreshing the online list and sending chat. initRoom stores the room id
 * that the other public methods read. Until it runs, roomJoinDirect,
 * scheduleOnlineContributionRefresh and sendMainChatMessage return without doing anything. A sent
 * chat message is shown at once as a local entry and also kept in a pending list. If the send
 * fails, both are removed and the input is restored. Online-list refreshes from IM events are
 * debounced through one shared job and throttled by timestamps.
 */
package com.solvotor.create.ui.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import api.UserService
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomJoinDto
import com.solvotor.common.model.dto.RoomMsgDto
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.resource.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RoomDetailVM @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
    private val userService: UserService
) : ViewModel() {

    /**
     * Time of the last online-list refresh that passed throttling. It stays 0 until the first one,
     * and the debounced refresh reads it to skip MEMBER triggers that come too soon.
     */
    private var lastLoadTime: Long = 0L
    private var roomId: Long? = null
    private var taskId: Long? = null
    private var hasEnteredRoom: Boolean = false
    private var roomDetailJob: Job? = null
    private var memberListJob: Job? = null
    private var storyId: Long? = null
    private var chatHistoryJob: Job? = null
    private var chapterId: Long? = null
    private var chapterJob: Job? = null
    /**
     * Only read here: while lastLoadTime is still 0, a MEMBER refresh within 1500 ms of this time
     * is skipped.
     */
    private var lastUpdateTime: Long = 0L
    private var currentUserId: String = ""
    private var userAvatar: String = ""
    private val _uiState = MutableStateFlow(RoomDetailUiState())
    val uiState: StateFlow<RoomDetailUiState> = _uiState.asStateFlow()
    private var currentPage: Int = 0
    /**
     * Pending outgoing chats. An entry is added on each send and removed by its localId only when
     * that send fails.
     */
    private val items: MutableList<PendingOutgoingChat> = mutableListOf()
    private val pendingActions: MutableList<() -> Unit> = mutableListOf()

    /** IM 触发在线列表刷新的来源。 */
    enum class ImOnlineRefreshTrigger {
        JOIN,
        MEMBER
    }

    /**
     * The isJoinInProgress flag blocks a second join while one is running. Both outcomes clear it
     * again, so a failure does not leave joining locked.
     */
    fun roomJoinDirect() {
        viewModelScope.launch {
            val effectiveRoomId = roomId ?: return@launch
            if (_uiState.value.isJoinInProgress) return@launch

            _uiState.update { it.copy(isJoinInProgress = true) }
            val dto = RoomJoinDto(userId = "", taskId = null, roomNo = null, roomId = effectiveRoomId)
            when (val result = coCreationRepository.joinRoom(dto)) {
                is ResultWrapper.Success -> {
                    val joinStatus = result.data?.joinStatus
                    _uiState.update { state ->
                        val newUserStatus = normalizeId(joinStatus) ?: state.userStatus
                        // Join status 1 adds one member, capped at maxMemberCount when that is
                        // positive. For example, 5 joined with a max of 5 stays 5, while a max of
                        // 0 means no cap and gives 6. Status 3 removes one, never going below 0.
                        // Any other status keeps the count.
                        val newJoinedCount = when (joinStatus) {
                            1L -> {
                                if (state.maxMemberCount > 0L) (state.joinedMemberCount + 1L).coerceAtMost(state.maxMemberCount)
                                else state.joinedMemberCount + 1L
                            }
                            3L -> (state.joinedMemberCount - 1L).coerceAtLeast(0L)
                            else -> state.joinedMemberCount
                        }
                        // 用接口返回的加入状态判断
                        val newIsMainHostInRoom = joinStatus == 0L || joinStatus == 1L
                        // 展示人数优先取 rank 列表项数，列表为空时用计算出的加入人数
                        val countFromList = state.listRankItems().size.toLong()
                        // The rank list size wins when it is non-empty. For example, 4 list items
                        // and a computed count of 6 show 4, while an empty list shows 6.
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
                    _uiState.update { it.copy(isJoinInProgress = false) }
                    ToastUtils.show(result.exception.message.toString(), 3)
                }
            }
        }
    }

    /**
     * The id is stored first because the loaders and later calls rely on it. The chapter list is
     * refreshed only in story mode. Chat history starts from the first page, not appended.
     */
    fun initRoom(roomId: Long) {
        this.roomId = roomId
        hasEnteredRoom = true
        if (_uiState.value.isStoryMode) {
            storyChapterList(isRefresh = true)
        }
        loadRoomDetail(roomId)
        loadChatHistory(roomId.toString(), loadMore = false)
        observeImMessages()
        loadOnlineMembers(roomId) { onOnlineMembersLoaded() }
    }

    /**
     * 成员/在线类 IM 防抖后刷新在线列表。
     * [trigger] 为 MEMBER 时：若距上次刷新仍过近则跳过。
     * [ImOnlineRefreshTrigger.JOIN] 总会执行。
     */
    fun scheduleOnlineContributionRefresh(trigger: ImOnlineRefreshTrigger) {
        // Without a room set by initRoom, no refresh is scheduled.
        val rid = roomId ?: return
        // Cancelling the previous pending job collapses bursts within 500 ms into one refresh that
        // uses the latest trigger. For example, MEMBER followed by JOIN 200 ms later runs only the
        // JOIN refresh.
        chapterJob?.cancel()
        chapterJob = viewModelScope.launch {
            delay(500L)
            val now = System.currentTimeMillis()
            val elapsed = now - lastLoadTime
            // Only MEMBER is throttled. For example, a last refresh 1200 ms ago skips it, while
            // 1500 ms or more lets it through. A negative elapsed time, from a clock moving back,
            // does not skip.
            if (trigger == ImOnlineRefreshTrigger.MEMBER && elapsed in 0 until 1500L) {
                AppLogger.debug(
                    "RoomDetailVM",
                    "scheduleOnlineContributionRefresh: skip MEMBER, last refresh ${elapsed}ms ago (roomId=$rid)"
                )
                return@launch
            }
            // Covers the time before any throttled refresh has happened, when lastLoadTime is 0
            // and the first gate cannot apply.
            if (
                trigger == ImOnlineRefreshTrigger.MEMBER &&
                lastLoadTime == 0L &&
                lastUpdateTime > 0L &&
                now - lastUpdateTime < 1500L
            ) {
                AppLogger.debug("RoomDetailVM", "scheduleOnlineContributionRefresh: skip MEMBER near initial load (roomId=$rid)")
                return@launch
            }
            // Set before refreshing, so MEMBER triggers within the next 1500 ms are skipped.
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
        // No room or a blank message after trimming means nothing is added, shown or sent.
        val effectiveRoomId = roomId ?: return
        val trimmed = contentText.trim()
        if (trimmed.isBlank()) return

        // 组装 content：正文与引用的角色、章节
        val roleList = roles.map { r -> RoomChatRoleRef(roleId = r.id.toString(), roleName = r.name, roleDesc = r.desc) }
        val chapterList = chapters.map { c -> RoomChatChapterRef(chapterId = c.id.toString(), chapterDesc = c.desc, chapterName = c.name) }
        val contentPayload = RoomChatContentPayload(content = trimmed, roleList = roleList, chapterList = chapterList)
        // The server receives this JSON of the text and references, not the plain text.
        val contentJson = GsonUtils.toJson(contentPayload)

        val payloadKey = buildPayloadKey(contentPayload)
        // The localId ties the pending entry to the on-screen message so a failed send can remove
        // both.
        val localId = "local_${System.currentTimeMillis()}"
        val nowMs = System.currentTimeMillis()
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
            // The whole list, new message included, goes through formatMessageTimes again.
            state.copy(
                chatMessages = formatMessageTimes(state.chatMessages + newMsg)
            )
        }

        viewModelScope.launch {
            val dto = RoomMsgDto(
                content = contentJson,
                roomId = effectiveRoomId.toString()
            )
            // On success the local message and pending entry stay as they are.
            when (val result = coCreationRepository.sendRoomMsg(dto)) {
                is ResultWrapper.Success -> {
                    // 成功时不做处理
                }
                is ResultWrapper.Failure -> {
                    // 失败回滚：移除刚插入的本地消息，并把输入回填
                    items.removeAll { it.localId == localId }
                    // Rolls back the message by its alias and puts the text and the role and
                    // chapter references back into the input. chatInputRestoreTime gets a fresh
                    // value each time, so the state changes even when the restored text matches
                    // the current input.
                    _uiState.update { state ->
                        state.copy(
                            chatMessages = state.chatMessages.filterNot { it.messageIdAlias == localId },
                            chatInputRestoreTime = System.currentTimeMillis(),
                            chatInput = trimmed,
                            referenceRoles = roles,
                            referenceChapters = chapters
                        )
                    }
                    // Falls back to a fixed text when the exception has no message.
                    ToastUtils.show(result.exception.message ?: "发送失败", 3)
                }
            }
        }
    }

    companion object
}
