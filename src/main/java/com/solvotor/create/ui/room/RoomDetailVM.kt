/*
 * Holds the room page's state in one RoomDetailUiState flow and fills it from the room API, the
 * user service and the RongCloud chat room. resetForRoom must run first: it sets the room and
 * story ids that every loader reads, clears the chat bookkeeping, and starts the detail, chapter,
 * task, ranking, promotion and vote-card loads, each in its own coroutine that writes only its own
 * fields. A task load runs the vote check next, and the vote check then fetches the task summary;
 * a vote or a task end reloads the task. Chat history and live messages go through one mapper that
 * drops repeated keys. A sent message shows locally at once, is replaced by its echo, or is
 * removed when the backend refuses it.
 */
package com.solvotor.create.ui.room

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
import com.solvotor.common.model.vo.ParticipantInfo
import com.solvotor.common.model.vo.RoomTaskInfoVo
import com.solvotor.common.model.vo.StoryChapterInfoVo
import com.solvotor.common.sdk.ChatRoomManager
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.common.utils.formatTime
import com.solvotor.resource.R
import com.solvotor.ui.widget.ListState
import dagger.hilt.android.lifecycle.HiltViewModel
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.model.Message
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The room page's view model: room detail, co-created chapters, members, contribution ranking and
 * promotion records, the room task with its vote and summary, joining the team, and the room chat
 * over RongCloud.
 *
 * Its source came in eleven part files (RoomDetailVM.kt ... RoomDetailVM.11.kt), each declaring the
 * class again with the members it used and naming the state, the repositories and most state
 * fields differently (taskVoteId/floatingTaskId, chapterRequest/listChapters, isVoting, ...). They
 * are one class here, written on RoomDetailUiState's fields and the repository's calls; the parts'
 * rules are kept (who may vote, how the bottom action follows the user's status, how a sent message
 * is shown at once and taken back when the send fails, how history is de-duplicated).
 */
@HiltViewModel
class RoomDetailVM @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
    private val userRepository: UserService,
) : ViewModel() {

    /** What asked for the online contribution list to be refreshed. */
    enum class ImOnlineRefreshTrigger { JOIN, MEMBER }

    /**
     * All page state lives in this one immutable value, and every writer goes through update.
     * update applies each change to the latest copy, so loaders that finish in any order keep each
     * other's fields.
     */
    private val _uiState = MutableStateFlow(RoomDetailUiState())
    val uiState: StateFlow<RoomDetailUiState> = _uiState.asStateFlow()

    /** The state under the name some callers use. */
    val uiStateFlow: StateFlow<RoomDetailUiState> get() = uiState

    /**
     * Null until resetForRoom gets a parsable id, and every loader that needs it returns early
     * while it is null. loadRoomDetail and ensureRoomStoryContentLoaded compare their room with
     * it, so a late answer for an earlier room is dropped.
     */
    private var roomId: Long? = null
    /**
     * Starts as the route's value and is replaced by the detail's storyId when that is positive.
     * The chapter loader falls back to the detail's value, then to 0.
     */
    private var storyId: Long? = null
    /**
     * The last detail accepted for the current room. The ranking and the chat mapper also read it
     * for the owner's user id when they decide who is host.
     */
    private var roomDetail: RoomDetailDto? = null
    /**
     * Empty until init's coroutine fills it. While it is empty, no chat message counts as this
     * user's, because isSelf needs a non-blank sender.
     */
    private var currentUserId: String = ""
    private var userAvatar: String = ""
    /**
     * Last chapter page that loaded. It moves only on success, so a failed load-more asks for the
     * same page again.
     */
    private var chapterPage = 1
    /**
     * Total reported by the server. 0 means not known yet, which turns off the all-loaded shortcut
     * in onChapterLoadMore.
     */
    private var chapterTotal = 0L
    /**
     * Page the member list asks for next. Load-more raises it before the request, and a failure
     * lowers it back.
     */
    private var memberPage = 1

    /** Set by the first load of a room, so the resume that follows it does not load again. */
    private var isEntered = false

    /** Keys of the chat messages already shown, so history and live messages never repeat. */
    private val seenMessageKeys = LinkedHashSet<String>()

    /** Messages shown before the backend accepted them; a failed send takes its entry back. */
    private val pendingOutgoing = mutableListOf<PendingOutgoingChat>()

    /** Oldest sent time in the chat list, where the next history page starts. */
    private var oldestChatTime = 0L
    /**
     * The chapter request in flight. Each new request cancels it, so an older page cannot
     * overwrite a newer result.
     */
    private var chapterJob: Job? = null

    /**
     * Reads the user's id and avatar in a coroutine. Sent messages and the chat's isSelf test use
     * them, so a message mapped before this finishes has no user id to match.
     */
    init {
        viewModelScope.launch {
            currentUserId = UserUtil.getUserId().toString()
            userAvatar = UserUtil.getUserInfo()?.avatar?.trim().orEmpty()
        }
    }

    /**
     * The detail as last accepted; null before the first load and after resetForRoom.
     */
    fun getDetail(): RoomDetailDto? = roomDetail

    /** The current room id, for pages opened from this one. */
    fun currentRoomId(): Long? = roomId

    // ==================== room ====================

    /**
     * Starts over for another room: everything shown for the previous one is dropped, then the
     * room, its chapters, task, ranking and promotion records load. An id that does not parse
     * leaves the page empty.
     */
    fun resetForRoom(roomId: String?, storyId: String?) {
        // Cancelling first stops a chapter page of the previous room from landing in the new
        // state.
        chapterJob?.cancel()
        // The dedup keys belong to the old chat. If they were kept, they would filter out any
        // message of the new room that happens to produce the same key.
        seenMessageKeys.clear()
        pendingOutgoing.clear()
        oldestChatTime = 0L
        chapterPage = 1
        memberPage = 1
        roomDetail = null
        // toLongOrNull turns null, blank or non-numeric ids into null. An id such as "abc"
        // therefore leaves roomId null, and the method stops after clearing the state.
        this.roomId = roomId?.toLongOrNull()
        this.storyId = storyId?.toLongOrNull()
        _uiState.value = RoomDetailUiState()
        val id = this.roomId ?: return
        // Set only when a room actually starts loading, so the onResume that follows skips exactly
        // one reload.
        isEntered = true
        loadRoomDetail(id)
        // The detail and chapter loads run at the same time, so this first chapter call may use
        // the route's storyId before the detail supplies its own.
        storyChapterList(isRefresh = true)
        loadRoomTaskOngoing(id)
        roomContributionList()
        loadPromotionRecords()
        // The vote-card balance loads only here; refreshRoomAll leaves it and the chapters as they
        // are.
        fetchVoteCardBalance()
    }

    /** The first resume after a room loads is skipped; later ones reload the room. */
    fun onResume() {
        // The flag is consumed by the first resume, so every later resume reloads detail, task,
        // ranking and promotions.
        if (isEntered) {
            isEntered = false
        } else {
            refreshRoomAll()
        }
    }

    fun refreshRoomAll() {
        // Without a room there is nothing to refresh.
        val id = roomId ?: return
        loadRoomDetail(id)
        loadRoomTaskOngoing(id)
        roomContributionList()
        loadPromotionRecords()
    }

    /**
     * Fetches the detail and folds it into state with withDetail. onFinished runs after success,
     * failure and any other result alike, so a caller can rely on it to end a refresh.
     */
    fun loadRoomDetail(roomId: Long, onFinished: () -> Unit = {}) {
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomDetail(roomId)) {
                is ResultWrapper.Success -> {
                    val dto = result.data
                    // A null body changes nothing, and the id check drops an answer for a room
                    // that resetForRoom has since replaced.
                    if (dto != null && this@RoomDetailVM.roomId == roomId) {
                        roomDetail = dto
                        // Only a positive storyId replaces the known one; null or 0 keeps the
                        // route's value.
                        if ((dto.storyId ?: 0L) > 0L) storyId = dto.storyId
                        _uiState.update { it.withDetail(dto) }
                    }
                }
                is ResultWrapper.Failure -> ToastUtils.show(result.exception.message ?: "加载失败")
                else -> Unit
            }
            onFinished()
        }
    }

    /**
     * Maps the detail DTO onto the page fields with placeholders: blank text becomes "--", and
     * missing counts fall back to the sizes of the lists at hand.
     */
    private fun RoomDetailUiState.withDetail(dto: RoomDetailDto): RoomDetailUiState {
        // A member is marked host when its role is 0 or its user id equals the room owner's, so
        // the owner is marked even when the role is missing.
        val members = dto.memberList.orEmpty().map { m ->
            CoCreateMemberItem(
                id = m.userId?.toString().orEmpty(),
                nickname = m.nickname?.trim().orEmpty().ifBlank { "共创者" },
                avatarUrl = m.avatar?.trim().orEmpty(),
                avatarRes = R.drawable.ic_default_head,
                isHost = m.memberRole == 0L || m.userId == dto.userId,
            )
        }
        val roles = dto.roleList.orEmpty().map { role ->
            RoleArchiveItem(
                id = role.id?.toString().orEmpty(),
                name = role.name.orEmpty(),
                imageUrl = role.image.orEmpty(),
                presume = role.presume.orEmpty(),
            )
        }
        // A missing status becomes 3, which resolveBottomAction treats as an outsider: Join while
        // the room runs, Spectate once it has ended.
        val userStatus = dto.userStatus ?: 3L
        // Some fallbacks: an owner nickname x becomes "@ x", a story name becomes 《name》, and a
        // blank room cover falls back to the story cover. 25000 characters show as "2.5万". The
        // chapter count uses chapterTotal when the detail has none, and joining is enabled only
        // for status 1.
        return copy(
            roomStatus = dto.status ?: 0L,
            roomTitle = dto.title?.trim().orEmpty().ifBlank { "--" },
            roomOwner = dto.userNickname?.trim()?.takeIf { it.isNotBlank() }?.let { "@ $it" } ?: "--",
            roomDescriptionText = dto.remark?.trim().orEmpty().ifBlank { "--" },
            storyNameText = dto.storyName?.trim()?.takeIf { it.isNotBlank() }?.let { "《$it》" } ?: "--",
            storyRemarkText = dto.storyRemark?.trim().orEmpty().ifBlank { "--" },
            storyPublishDateText = formatYearMonth(dto.storyPublishTime),
            coverUrl = dto.cover?.trim().orEmpty().ifBlank { dto.storyCover?.trim().orEmpty() },
            storyTagsText = dto.storyTags.orEmpty().filter { it.isNotBlank() }.joinToString(" ").ifBlank { "--" },
            wordCountText = formatCount(dto.characters ?: 0L),
            chapterCountText = (dto.chapters ?: chapterTotal).toString(),
            coCreatorCountText = (dto.memberCount ?: members.size.toLong()).toString(),
            roleArchives = roles,
            coCreateMembers = members,
            userStatus = userStatus,
            currentMemberCount = dto.memberCount ?: members.size.toLong(),
            maxMemberCount = dto.maxMember ?: 0L,
            coCreateBottomAction = resolveBottomAction(userStatus, dto.status),
            heats = dto.heats ?: 0L,
            heatAvatar = dto.heatAvatar.orEmpty(),
            exposureRemainingSeconds = dto.exposureRemainingSeconds ?: 0L,
            hotRemainingSeconds = dto.hotRemainingSeconds ?: 0L,
            hasReadEnough = dto.hasReadEnough,
            coCreatorsText = members.joinToString(" ") { "@${it.nickname}" },
            roomJoinEnabled = dto.status == 1L,
        )
    }

    /**
     * The owner (0) and members (1) see no join action; an applicant (2) waits for review; anyone
     * else may join while the room runs and may only look on once it has ended.
     */
    fun resolveBottomAction(userStatus: Long?, roomStatus: Long?): CoCreateBottomAction = when (userStatus) {
        // The user's status is checked before the room's, so a member of an ended room still gets
        // Hidden rather than Spectate.
        0L, 1L -> CoCreateBottomAction.Hidden
        2L -> CoCreateBottomAction.PendingReview
        else -> if (roomStatus == 2L) CoCreateBottomAction.Spectate else CoCreateBottomAction.Join
    }

    // ==================== chapters ====================

    fun refreshChapterList() = storyChapterList(isRefresh = true)

    fun onChapterRefresh() = refreshChapterList()

    /**
     * Nothing new starts while a refresh or a load-more is running.
     */
    fun onChapterLoadMore() {
        val state = _uiState.value.chapterRequestState
        if (state == ListState.LoadMoreState.LoadingMore || state == ListState.RefreshState.Refreshing) return
        // With a total of 25 and 25 chapters shown, this sets NoMoreData without a request. With a
        // total of 0 (not known), it always asks.
        if (chapterTotal > 0 && _uiState.value.chapters.size >= chapterTotal) {
            _uiState.update { it.copy(chapterRequestState = ListState.LoadMoreState.LoadMoreNoMoreData) }
            return
        }
        storyChapterList(isRefresh = false)
    }

    /** Loads a page of the story's chapters: the first on refresh, the next one otherwise. */
    fun storyChapterList(isRefresh: Boolean) {
        val room = roomId ?: return
        // With no story id known, the request goes out with "0".
        val story = storyId ?: roomDetail?.storyId ?: 0L
        // A refresh always asks for page 1; a load-more asks for one past the last page that
        // succeeded.
        val page = if (isRefresh) 1 else chapterPage + 1
        _uiState.update {
            it.copy(
                chapterRequestState = if (isRefresh) ListState.RefreshState.Refreshing else ListState.LoadMoreState.LoadingMore
            )
        }
        // Cancelling here means a refresh overrides a load-more still in flight.
        chapterJob?.cancel()
        chapterJob = viewModelScope.launch {
            when (val result = coCreationRepository.getStoryChapterPage(story.toString(), room.toString(), page.toString())) {
                is ResultWrapper.Success -> {
                    chapterPage = page
                    // index + 1 is a fallback number within this page only. A chapter at index 1
                    // with no chapterNum shows 第2章 on any page.
                    val newChapters = result.data?.list.orEmpty().mapIndexed { index, chapter ->
                        chapter.toChapterItem(index, page)
                    }
                    // Without a total, the page's own size is used, which makes the list count as
                    // complete.
                    chapterTotal = result.data?.total ?: newChapters.size.toLong()
                    _uiState.update { state ->
                        val merged = if (isRefresh) newChapters else (state.chapters + newChapters).distinctBy { it.id }
                        // With a total of 25, a first page of 10 gives RefreshSuccess. A later
                        // merge that reaches 25 gives LoadMoreNoMoreData, and a refresh that
                        // returns all 25 gives RefreshNoMore.
                        val more = merged.size < chapterTotal
                        state.copy(
                            chapters = merged,
                            chapterCountText = chapterTotal.toString(),
                            chapterRequestState = when {
                                isRefresh && more -> ListState.RefreshState.RefreshSuccess
                                isRefresh -> ListState.RefreshState.RefreshNoMore
                                more -> ListState.LoadMoreState.LoadMoreSuccess
                                else -> ListState.LoadMoreState.LoadMoreNoMoreData
                            },
                        )
                    }
                }
                is ResultWrapper.Failure -> _uiState.update {
                    // A failure keeps the chapters already shown and only marks the request state,
                    // so the user can retry.
                    it.copy(
                        chapterRequestState = if (isRefresh) ListState.RefreshState.RefreshFailed else ListState.LoadMoreState.LoadMoreFailed
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * The item id prefers chapterId over id, and the first cooperator names the creator. avatars
     * holds one default head per cooperator, and at least one.
     */
    private fun StoryChapterInfoVo.toChapterItem(index: Int, page: Int): CoCreateChapterItem {
        val cooperators = cooperatorList.orEmpty()
        return CoCreateChapterItem(
            id = (chapterId ?: id)?.toString().orEmpty(),
            title = formatChapterTitle(chapterNum, (index + 1).toLong()) +
                chapterName?.trim()?.takeIf { it.isNotBlank() }?.let { "：$it" }.orEmpty(),
            creatorName = cooperators.firstOrNull()?.nickname?.trim().orEmpty().ifBlank { "共创者" },
            avatars = List(maxOf(cooperators.size, 1)) { R.drawable.ic_default_head },
            avatarUrls = cooperators.map { it.avatar?.trim().orEmpty() },
            dateText = formatDate(createTime),
            content = content?.trim().orEmpty().ifBlank { "暂无内容" },
            chapterPageNo = page,
        )
    }

    private fun formatChapterTitle(chapterNum: Long?, fallbackNum: Long): String = "第${chapterNum ?: fallbackNum}章"

    // ==================== members, ranking, promotion ====================

    fun onMemberRefresh() {
        // A refresh starts again at page 1, and its response replaces the whole list.
        memberPage = 1
        loadMembers()
    }

    fun onMemberLoadMore() {
        memberPage += 1
        loadMembers()
    }

    /**
     * Loads page memberPage. Page 1 replaces coCreateMembers, which the detail also fills; later
     * pages are appended without duplicate ids.
     */
    private fun loadMembers() {
        val id = roomId ?: return
        val page = memberPage
        _uiState.update {
            it.copy(memberRequestState = if (page == 1) ListState.RefreshState.Refreshing else ListState.LoadMoreState.LoadingMore)
        }
        viewModelScope.launch {
            when (val result = coCreationRepository.getUserRoomMemberPage(id.toString(), page.toString())) {
                is ResultWrapper.Success -> {
                    val members = result.data?.list.orEmpty().map { m ->
                        CoCreateMemberItem(
                            id = m.userID?.toString().orEmpty(),
                            nickname = m.nickname?.trim().orEmpty().ifBlank { "共创者" },
                            avatarUrl = m.avatar?.trim().orEmpty(),
                            avatarRes = R.drawable.ic_default_head,
                            isHost = m.memberRole == 0L,
                        )
                    }
                    // If the total is missing, the page's size counts as the total, so the list
                    // shows as complete.
                    val total = result.data?.total ?: members.size.toLong()
                    _uiState.update { state ->
                        val merged = if (page == 1) members else (state.coCreateMembers + members).distinctBy { it.id }
                        state.copy(
                            coCreateMembers = merged,
                            memberRequestState = if (merged.size < total) ListState.LoadMoreState.LoadMoreSuccess
                            else ListState.LoadMoreState.LoadMoreNoMoreData,
                        )
                    }
                }
                is ResultWrapper.Failure -> {
                    // Rolls back only if no newer call has moved memberPage in the meantime. A
                    // failed page 3 returns memberPage to 2, and the next load-more asks for page
                    // 3 again.
                    if (page > 1 && memberPage == page) memberPage = page - 1
                    _uiState.update {
                        it.copy(memberRequestState = ListState.RefreshState.RefreshFailed)
                    }
                }
                else -> Unit
            }
        }
    }

    /** The contribution ranking of the room's members. */
    fun roomContributionList() {
        val id = roomId ?: return
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomContributionSummary(id)) {
                is ResultWrapper.Success -> {
                    // The owner id comes from the detail. If the ranking answers before the
                    // detail, only memberRole 0 marks the host.
                    val hostId = roomDetail?.userId
                    // Sorted from the highest share down; a null percentage sorts and shows as 0.
                    val items = result.data.orEmpty()
                        .sortedByDescending { it.contributionPercentage ?: 0L }
                        .map { c ->
                            RoomRankItem(
                                id = c.userId?.toString().orEmpty(),
                                nickname = c.nickname?.trim().orEmpty().ifBlank { "共创者" },
                                avatarUrl = c.avatar?.trim().orEmpty(),
                                avatarRes = R.drawable.ic_default_head,
                                percent = (c.contributionPercentage ?: 0L).toInt(),
                                isHost = c.memberRole == 0L || (hostId != null && c.userId == hostId),
                                memberRole = if (c.memberRole == 0L) "组长" else "组员",
                            )
                        }
                    // The online list is the ranking itself, so onlineUserCount is the number of
                    // ranked users and not a count from the chat room.
                    _uiState.update {
                        it.copy(
                            rankItems = items,
                            onlineUserCount = items.size.toLong(),
                            onlineUsers = items.map { r ->
                                RoomOnlineUserItem(r.id, r.nickname, r.avatarUrl, memberRole = r.memberRole, contributionPercent = r.percent)
                            },
                        )
                    }
                }
                is ResultWrapper.Failure -> AppLogger.error(TAG, "contribution list: ${result.exception.message}")
                else -> Unit
            }
        }
    }

    /** Online members changed (someone joined or left the chat room): the ranking follows. */
    fun scheduleOnlineContributionRefresh(trigger: ImOnlineRefreshTrigger) {
        AppLogger.debug(TAG, "online refresh: $trigger")
        roomContributionList()
    }

    /** The room's exposure and hot promotion records. */
    fun loadPromotionRecords() {
        val id = roomId ?: return
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomPromotionRecords(id)) {
                is ResultWrapper.Success -> _uiState.update { it.copy(heatItems = result.data.orEmpty()) }
                is ResultWrapper.Failure -> AppLogger.error(TAG, "promotion records: ${result.exception.message}")
                else -> Unit
            }
        }
    }

    fun fetchVoteCardBalance() {
        viewModelScope.launch {
            // Any result other than success leaves the balance and the task list as they were.
            when (val result = userRepository.fetchDailyTaskPanel()) {
                is ResultWrapper.Success -> _uiState.update {
                    it.copy(
                        voteCardBalance = result.data?.voteCardBalance ?: 0,
                        dailyTaskItems = result.data?.taskList.orEmpty(),
                    )
                }
                else -> Unit
            }
        }
    }

    // ==================== task, vote, summary ====================

    /** The room's running task and, once a task has ended, its open vote. */
    fun loadRoomTaskOngoing(roomId: Long) {
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomTaskInfo(roomId)) {
                is ResultWrapper.Success -> {
                    val task = result.data
                    _uiState.update { it.withTask(task) }
                }
                is ResultWrapper.Failure -> _uiState.update { it.withTask(null) }
                else -> Unit
            }
            // Runs after the task state is written, whether or not the fetch succeeded, so the
            // vote bar follows every task reload.
            refreshTaskVoteCheckByRoom(roomId)
        }
    }

    /**
     * A task counts as running only when it has an id; otherwise the card shows placeholders.
     */
    private fun RoomDetailUiState.withTask(task: RoomTaskInfoVo?): RoomDetailUiState {
        if (task == null || task.id == null) {
            return copy(hasOngoingTask = false, ongoingTaskId = null, taskTitle = "--", taskDesc = "--", taskTimeText = "--")
        }
        // triggerType 2 reads as started by the system. 1 reads as started by the initiator's
        // nickname, or by the owner when that is blank. Anything else gets a generic label.
        val initiator = when (task.triggerType) {
            2L -> "系统发起"
            1L -> task.initiatorInfo?.nickname?.trim()?.takeIf { it.isNotBlank() }?.let { "${it}发起" } ?: "房主发起"
            else -> "任务发起"
        }
        // startTime is preferred over createTime. An empty formatted time leaves just the
        // initiator; otherwise the two are joined with " · ".
        val time = formatTime(task.startTime ?: task.createTime)
        // isTaskFinished is true for status 4 and above, and a null status counts as 0.
        // hasOngoingTask stays true for a finished task that still has an id.
        return copy(
            hasOngoingTask = true,
            ongoingTaskId = task.id,
            taskTitle = task.title?.trim().orEmpty().ifBlank { "--" },
            taskDesc = task.description?.trim().orEmpty().ifBlank { "--" },
            taskTimeText = if (time.isBlank()) initiator else "$initiator · $time",
            isTaskFinished = (task.status ?: 0L) >= 4L,
        )
    }

    /**
     * The open vote of the room, if any, drives the floating vote bar: who has voted, whether this
     * user has, and whether they may.
     */
    fun refreshTaskVoteCheckByRoom(roomId: Long) {
        viewModelScope.launch {
            when (val result = coCreationRepository.getTaskVoteCheck(roomId)) {
                is ResultWrapper.Success -> {
                    val vote = result.data
                    // No vote, or a vote without a taskId, hides the bar; the other floating
                    // fields keep their previous values. Voters are matched against the members
                    // already in state.
                    _uiState.update { state ->
                        if (vote?.taskId == null) {
                            state.copy(showFloatingTaskVoteBar = false, floatingVoteTaskId = null)
                        } else {
                            state.copy(
                                showFloatingTaskVoteBar = true,
                                floatingVoteTaskId = vote.taskId,
                                floatingVoteHasUserVoted = vote.userHasVoted == true,
                                floatingVoteCanVote = vote.userCanVoted == true,
                                floatingVoteParticipants = mapVoteUsers(vote.votedUserList, state.coCreateMembers),
                                voteOptions = vote.voteOptions.orEmpty().mapNotNull { o ->
                                    val optionId = o.optionId ?: return@mapNotNull null
                                    // Options without an id are dropped.
                                    TaskVoteOptionItem(optionId, o.content?.trim().orEmpty())
                                },
                                taskSummaryTitle = vote.voteTitle?.trim().orEmpty().ifBlank { state.taskSummaryTitle },
                                taskSummaryDesc = vote.taskSummaryContent?.trim().orEmpty().ifBlank { state.taskSummaryDesc },
                            )
                        }
                    }
                    // Asks for the summary of the voted task; a null taskId makes that call return
                    // at once.
                    onTaskSummaryDetailClick(vote?.taskId) // the summary's 共创者 for the floating item
                }
                else -> Unit
            }
        }
    }

    /** Opens the vote of a task: its options are loaded and the dialog is asked for. */
    fun onTaskVoteClick(taskId: Long?) {
        // Ids of 0 or below are ignored.
        if (taskId == null || taskId <= 0L) return
        val state = _uiState.value
        // The permission check applies only to the task in the floating bar. A user who has
        // already voted passes, so the dialog can show their vote again.
        if (state.floatingVoteTaskId == taskId && !state.floatingVoteCanVote && !state.floatingVoteHasUserVoted) {
            ToastUtils.show("暂无投票权限")
            return
        }
        // This response updates hasVoted and the options but leaves floatingVoteCanVote as the
        // vote check set it.
        viewModelScope.launch {
            when (val result = coCreationRepository.getTaskVote(taskId)) {
                is ResultWrapper.Success -> {
                    val vote = result.data
                    _uiState.update {
                        it.copy(
                            floatingVoteTaskId = taskId,
                            floatingVoteHasUserVoted = vote?.userHasVoted == true,
                            voteOptions = vote?.voteOptions.orEmpty().mapNotNull { o ->
                                val optionId = o.optionId ?: return@mapNotNull null
                                TaskVoteOptionItem(optionId, o.content?.trim().orEmpty())
                            },
                            shouldShowVoteDialog = true,
                        )
                    }
                }
                is ResultWrapper.Failure -> ToastUtils.show(result.exception.message ?: "加载投票失败")
                else -> Unit
            }
        }
    }

    fun consumeShowVoteDialog() {
        _uiState.update { it.copy(shouldShowVoteDialog = false) }
    }

    /** Casts this user's vote; a second submit waits for the first to answer. */
    fun submitTaskVote(taskId: Long?, optionId: Long?) {
        if (taskId == null || optionId == null || taskId <= 0L || optionId <= 0L) return
        // The flag is set before the coroutine starts, so a second tap made meanwhile returns
        // here.
        if (_uiState.value.isTaskVoteSubmitting) return
        _uiState.update { it.copy(isTaskVoteSubmitting = true) }
        viewModelScope.launch {
            when (val result = coCreationRepository.voteRoomTask(RoomTaskVoteDto(optionId = optionId, taskId = taskId))) {
                is ResultWrapper.Success -> {
                    _uiState.update { it.copy(isTaskVoteSubmitting = false, floatingVoteHasUserVoted = true) }
                    ToastUtils.show("投票成功")
                    // Reloading the task also reruns the vote check and the summary, and the
                    // chapters reload from page 1.
                    roomId?.let { loadRoomTaskOngoing(it) }
                    refreshChapterList()
                }
                is ResultWrapper.Failure -> {
                    _uiState.update { it.copy(isTaskVoteSubmitting = false) }
                    ToastUtils.show(result.exception.message ?: "投票失败")
                }
                else -> _uiState.update { it.copy(isTaskVoteSubmitting = false) }
            }
        }
    }

    /** The summary of an ended task: its title, text and the users who took part. */
    fun onTaskSummaryDetailClick(taskId: Long?) {
        if (taskId == null || taskId <= 0L) return
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomTaskSummary(taskId)) {
                is ResultWrapper.Success -> {
                    // A null body returns without touching state.
                    val info = result.data ?: return@launch
                    // Participants are matched with the current members to fill in missing names
                    // and avatars.
                    _uiState.update { state ->
                        state.copy(
                            taskSummaryTitle = info.title?.trim().orEmpty().ifBlank { "任务总结" },
                            taskSummaryDesc = info.summaryContent?.trim().orEmpty().ifBlank { "暂无任务总结" },
                            taskSummaryParticipants = mapParticipants(info.participantList, state.coCreateMembers),
                        )
                    }
                }
                is ResultWrapper.Failure -> ToastUtils.show(result.exception.message ?: "加载失败")
                else -> Unit
            }
        }
    }

    fun onTaskDropdownClick() {
        _uiState.update { it.copy(isTaskCardCollapsed = !it.isTaskCardCollapsed) }
    }

    fun onEndTaskClick() {
        // Asks for confirmation only while a task is running. The dialog then leads to
        // onConfirmEndTaskClick or onDismissEndTaskConfirmDialog.
        if (!_uiState.value.hasOngoingTask) return
        _uiState.update { it.copy(showEndTaskConfirmDialog = true) }
    }

    fun onDismissEndTaskConfirmDialog() {
        _uiState.update { it.copy(showEndTaskConfirmDialog = false) }
    }

    /** Ends the running task; the page then shows its vote. A second tap waits for the answer. */
    fun onConfirmEndTaskClick() {
        // Without a task id nothing happens, and the flag blocks a second call until the answer
        // arrives.
        val taskId = _uiState.value.ongoingTaskId ?: return
        if (_uiState.value.isEndingTaskSubmitting) return
        _uiState.update { it.copy(isEndingTaskSubmitting = true) }
        viewModelScope.launch {
            when (val result = coCreationRepository.completeRoomTask(RoomTaskCompleteDto(taskId = taskId))) {
                is ResultWrapper.Success -> {
                    // The dialog closes only on success; on failure it stays open for another try.
                    _uiState.update { it.copy(showEndTaskConfirmDialog = false, isEndingTaskSubmitting = false) }
                    ToastUtils.show("任务已结束")
                    // The reload shows the task's new status and, through the vote check, its
                    // vote.
                    roomId?.let { loadRoomTaskOngoing(it) }
                }
                is ResultWrapper.Failure -> {
                    _uiState.update { it.copy(isEndingTaskSubmitting = false) }
                    ToastUtils.show(result.exception.message ?: "结束任务失败")
                }
                else -> _uiState.update { it.copy(isEndingTaskSubmitting = false) }
            }
        }
    }

    /**
     * A participant's own nickname and avatar win; blank ones come from the member with the same
     * user id, then from the defaults. A null userId gets an index-based id, so the list keeps
     * distinct ids.
     */
    private fun mapParticipants(
        participants: List<ParticipantInfo?>?,
        members: List<CoCreateMemberItem>,
    ): List<TaskSummaryParticipantItem> = participants.orEmpty().filterNotNull().mapIndexed { index, p ->
        val matched = members.firstOrNull { p.userId != null && it.id == p.userId.toString() }
        TaskSummaryParticipantItem(
            id = p.userId?.toString() ?: "task_summary_participant_$index",
            nickname = p.nickname?.trim().orEmpty().ifBlank { matched?.nickname.orEmpty().ifBlank { "共创者" } },
            avatarUrl = p.avatar?.trim().orEmpty().ifBlank { matched?.avatarUrl.orEmpty() },
            avatarRes = matched?.avatarRes ?: R.drawable.ic_default_head,
        )
    }

    /**
     * Works like mapParticipants but on the vote's voter list, with its own id prefix for users
     * without an id.
     */
    private fun mapVoteUsers(
        list: List<AppUserSimpleDTO>?,
        members: List<CoCreateMemberItem>,
    ): List<TaskSummaryParticipantItem> = list.orEmpty().mapIndexed { index, dto ->
        val matched = members.firstOrNull { dto.userId != null && it.id == dto.userId.toString() }
        TaskSummaryParticipantItem(
            id = dto.userId?.toString() ?: "task_vote_participant_$index",
            nickname = dto.nickname?.trim().orEmpty().ifBlank { matched?.nickname.orEmpty().ifBlank { "共创者" } },
            avatarUrl = dto.avatar?.trim().orEmpty().ifBlank { matched?.avatarUrl.orEmpty() },
            avatarRes = matched?.avatarRes ?: R.drawable.ic_default_head,
        )
    }

    // ==================== joining the team ====================

    /** Joins the co-creation team with an audition. */
    fun joinRoom(auditionContent: String, quoteChapterId: Long?, quoteRoleId: Long?) {
        val id = roomId ?: return
        // isJoinSubmitting blocks a second join until the first one answers.
        if (_uiState.value.isJoinSubmitting) return
        _uiState.update { it.copy(isJoinSubmitting = true) }
        viewModelScope.launch {
            // A blank audition is sent as null, which is how roomJoinDirect sends none.
            val dto = RoomJoinDto(
                auditionContent = auditionContent.trim().ifBlank { null },
                quoteChapterId = quoteChapterId,
                quoteRoleId = quoteRoleId,
                roomId = id,
            )
            when (val result = coCreationRepository.joinRoom(dto)) {
                is ResultWrapper.Success -> {
                    // A missing joinStatus is taken as 1 (joined), which opens the success dialog;
                    // 2 means waiting for review. The bottom action is recomputed from the new
                    // status and the room status already in state.
                    val joinStatus = result.data?.joinStatus ?: 1L
                    _uiState.update {
                        it.copy(
                            isJoinSubmitting = false,
                            showJoinSuccessDialog = joinStatus == 1L,
                            userStatus = joinStatus,
                            coCreateBottomAction = resolveBottomAction(joinStatus, it.roomStatus),
                        )
                    }
                    if (joinStatus == 2L) ToastUtils.show("申请已提交，等待房主审核")
                    // Reloading the detail replaces these fields with the server's view. The
                    // ranking reloads because membership changed.
                    loadRoomDetail(id)
                    roomContributionList()
                }
                is ResultWrapper.Failure -> {
                    _uiState.update { it.copy(isJoinSubmitting = false) }
                    ToastUtils.show(result.exception.message ?: "加入失败")
                }
                else -> _uiState.update { it.copy(isJoinSubmitting = false) }
            }
        }
    }

    /** Joins the team without an audition. */
    fun roomJoinDirect() = joinRoom("", null, null)

    fun onJoinSuccessConfirm() {
        _uiState.update { it.copy(showJoinSuccessDialog = false) }
    }

    // ==================== chat ====================

    /** After joining the chat room: its recent history, then the online ranking. */
    fun onChatRoomJoined() {
        val id = roomId ?: return
        // The first history page starts from the newest messages.
        loadChatHistory(id.toString(), loadMore = false)
        scheduleOnlineContributionRefresh(ImOnlineRefreshTrigger.JOIN)
    }

    fun onMembersChanged() = scheduleOnlineContributionRefresh(ImOnlineRefreshTrigger.MEMBER)

    /** The chat room of this room was joined (the room id as the join reported it). */
    fun onJoin(roomId: Long?) {
        // A join reported for another room, or with no id, is ignored.
        if (roomId == null || roomId != this.roomId) return
        onChatRoomJoined()
    }

    /** The chat room could not be joined: the chat shows as loaded, without history. */
    fun resetFlags() {
        // Marks the initial load as done and turns off load-more, so the chat stops waiting for
        // history and never asks for more.
        _uiState.update { it.copy(hasLoadedInitialChatMessages = true, chatHasMore = false, isLoadingMoreChat = false) }
    }

    /** Members of the chat room came or went. */
    fun refreshRoomMembers() = onMembersChanged()

    fun loadMoreChatHistory() {
        val id = roomId ?: return
        // Skips while a page is loading, and after a short page has marked the end.
        if (_uiState.value.isLoadingMoreChat || !_uiState.value.chatHasMore) return
        loadChatHistory(id.toString(), loadMore = true)
    }

    private fun loadChatHistory(chatRoomId: String, loadMore: Boolean) {
        // isLoadingMoreChat is true only for load-more; the first load leaves it false and is
        // tracked by hasLoadedInitialChatMessages.
        _uiState.update { it.copy(isLoadingMoreChat = loadMore) }
        // recordTime 0 asks for the newest messages. Load-more passes the oldest sent time seen so
        // far, so the next page is older.
        ChatRoomManager.getChatRoomHistory(
            targetId = chatRoomId,
            defMessageCount = CHAT_PAGE_SIZE,
            recordTime = if (loadMore) oldestChatTime else 0L,
            callback = object : ChatRoomManager.MessageHistoryListener {
                override fun onSuccess(messages: List<Message>, timestamp: Long?) {
                    applyChatHistory(messages, timestamp)
                }

                override fun onError(errorCode: IRongCoreEnum.CoreErrorCode) {
                    AppLogger.warn(TAG, "chat history failed: $errorCode")
                    // On error the initial load is marked done and the load-more flag cleared;
                    // chatHasMore keeps its previous value.
                    _uiState.update { it.copy(isLoadingMoreChat = false, hasLoadedInitialChatMessages = true) }
                }
            },
        )
    }

    private fun applyChatHistory(messages: List<Message>, timestamp: Long?) {
        // Messages already seen map to null and drop out, but they still count below for the
        // oldest time and the page size.
        val mapped = messages.sortedBy { it.sentTime }.mapNotNull { toChatItem(it) }
        // The oldest time only moves back: with 5000 stored and a page whose oldest is 4000, it
        // becomes 4000. 0 means nothing is stored yet.
        messages.minOfOrNull { it.sentTime }?.let { oldest ->
            oldestChatTime = if (oldestChatTime == 0L) oldest else minOf(oldestChatTime, oldest)
        }
        // Merging and then sorting by sent time puts older history before the messages already
        // shown. A page of exactly CHAT_PAGE_SIZE (20) keeps chatHasMore true; 19 or fewer ends
        // it.
        _uiState.update { state ->
            state.copy(
                chatMessages = (mapped + state.chatMessages).sortedBy { it.sentTimeMillis },
                isLoadingMoreChat = false,
                chatHasMore = messages.size >= CHAT_PAGE_SIZE,
                hasLoadedInitialChatMessages = true,
                chatHistorySyncTime = timestamp ?: state.chatHistorySyncTime,
            )
        }
    }

    /** A message that RongCloud delivered while the page is open. */
    fun onNewMessage(message: Message) {
        // Messages already seen, or that cannot be read, are skipped.
        val item = toChatItem(message) ?: return
        _uiState.update { state ->
            // The echo of a message this user sent replaces its local copy.
            val local = if (item.isSelf) {
                // The first local copy with the same text is taken, so two pending sends of the
                // same text are replaced in order.
                state.chatMessages.firstOrNull { it.id.startsWith(LOCAL_PREFIX) && it.content == item.content }
            } else null
            // Its pending entry goes too, since the echo now stands for it.
            if (local != null) pendingOutgoing.removeAll { it.localId == local.id }
            val rest = if (local == null) state.chatMessages else state.chatMessages - local
            // The echo is appended without sorting, unlike history.
            state.copy(chatMessages = rest + item)
        }
    }

    private fun toChatItem(message: Message): MainChatMessageItem? {
        // The message is copied through JSON into QKMessage to read its fields; if that fails, the
        // message is dropped.
        val qk = runCatching { GsonUtils.fromJson(GsonUtils.toJson(message), QKMessage::class.java) }.getOrNull()
            ?: return null
        // The key joins id, sent time and sender, for example "12_1000_u1". add returns false for
        // a repeat, so each key produces at most one item.
        val key = "${qk.messageId}_${qk.sentTime}_${qk.senderUserId.orEmpty()}"
        if (!seenMessageKeys.add(key)) return null
        val raw = qk.content?.content?.trim().orEmpty()
        val content = parseChatContent(raw)
        // A sender named in the payload's fromUser wins over the transport's sender id.
        val senderId = content.fromUser?.userId?.takeIf { it.isNotBlank() } ?: qk.senderUserId.orEmpty()
        val member = _uiState.value.coCreateMembers.firstOrNull { it.id == senderId }
        val isSelf = senderId.isNotBlank() && senderId == currentUserId
        // The host is the room owner from the detail; with no detail loaded, nobody is host.
        val isHost = roomDetail?.userId?.toString() == senderId
        // The name comes from the payload's nickname, then the matching member's nickname, then
        // 共创者.
        val name = content.fromUser?.nickname?.trim()?.takeIf { it.isNotBlank() } ?: member?.nickname ?: "共创者"
        // A messageId of 0 falls back to the dedup key as the item id.
        return MainChatMessageItem(
            id = qk.messageId.takeIf { it != 0L }?.toString() ?: key,
            avatarRes = R.drawable.ic_default_head,
            avatarUrl = content.fromUser?.avatar?.takeIf { it.isNotBlank() } ?: member?.avatarUrl.orEmpty(),
            senderUserId = senderId,
            senderName = when {
                isSelf -> "我"
                isHost -> "$name（组长）"
                else -> name
            },
            timeText = formatTime(qk.sentTime.toString()),
            sentTimeMillis = qk.sentTime,
            content = content.text,
            isSelf = isSelf,
            isHost = isHost,
        )
    }

    private class ChatContent(val text: String, val fromUser: QKContenUser?)

    /**
     * A room message carries JSON: the app's own messages { content, roles, chapters }, the
     * backend's { fromUser, data } wrapper, or plain text.
     */
    private fun parseChatContent(raw: String): ChatContent {
        /**
         * Text that does not start with { is shown as it is; blank text shows as [消息].
         */
        if (!raw.startsWith("{")) return ChatContent(raw.ifBlank { "[消息]" }, null)
        runCatching { GsonUtils.fromJson(raw, QKContenMessage::class.java) }.getOrNull()?.let { qk ->
            val text = qk.resolveDisplayContent()
            // The first shape is accepted when it yields real text or names a sender; otherwise
            // the app's own payload is tried.
            if (text != "[消息]" || qk.fromUser != null) return ChatContent(text, qk.fromUser)
        }
        runCatching { GsonUtils.fromJson(raw, RoomChatContentPayload::class.java) }.getOrNull()?.let { payload ->
            if (payload.content.isNotBlank()) return ChatContent(payload.content, null)
        }
        /**
         * JSON that fits neither shape is shown raw.
         */
        return ChatContent(raw, null)
    }

    /**
     * Sends a room message. It shows at once; if the backend refuses it, it is taken back and its
     * text and references are put back into the input.
     */
    fun sendMainChatMessage(
        contentText: String,
        roles: List<ReferenceRoleItem>,
        chapters: List<ReferenceChapterItem>,
    ) {
        val id = roomId ?: return
        val text = contentText.trim()
        // Blank or whitespace-only text sends nothing.
        if (text.isBlank()) return
        val payload = RoomChatContentPayload(
            content = text,
            roles = roles.map { RoomChatRoleRef(it.id.toString(), it.name, it.imageUrl) },
            chapters = chapters.map { RoomChatChapterRef(it.id.toString(), it.chapterNum, it.name) },
        )
        // The local prefix marks the optimistic item; onNewMessage looks for it to swap in the
        // echo.
        val localId = "$LOCAL_PREFIX${System.currentTimeMillis()}"
        // The entry stays until the echo arrives or the send fails.
        pendingOutgoing.add(PendingOutgoingChat(localId, text, text, roles, chapters))
        val now = System.currentTimeMillis()
        // The item is appended at once, with 刚刚 as its time and the cached avatar.
        _uiState.update { state ->
            state.copy(
                chatMessages = state.chatMessages + MainChatMessageItem(
                    id = localId,
                    avatarRes = R.drawable.ic_default_head,
                    avatarUrl = userAvatar,
                    senderUserId = currentUserId,
                    senderName = "我",
                    timeText = "刚刚",
                    sentTimeMillis = now,
                    content = text,
                    isSelf = true,
                )
            )
        }
        viewModelScope.launch {
            // The payload travels as a JSON string inside content; parseChatContent reads the same
            // shape back.
            val result = coCreationRepository.sendRoomMessage(RoomMsgDto(content = GsonUtils.toJson(payload), roomId = id.toString()))
            // Success changes nothing here; the local item stays until its echo arrives through
            // onNewMessage.
            if (result is ResultWrapper.Failure) {
                pendingOutgoing.removeAll { it.localId == localId }
                // chatInputRestoreVersion grows on each failure, so the input can tell one restore
                // from the next even when the text repeats.
                _uiState.update { state ->
                    state.copy(
                        chatMessages = state.chatMessages.filterNot { it.id == localId },
                        chatInputRestoreVersion = state.chatInputRestoreVersion + 1,
                        chatInputRestoreText = text,
                        chatInputRestoreRoles = roles,
                        chatInputRestoreChapters = chapters,
                    )
                }
                ToastUtils.show(result.exception.message ?: "发送失败")
            }
        }
    }

    fun onChatInputRestoreConsumed() = consumeChatInputRestore()

    /**
     * Clears the restore payload but keeps the version, so the last version stays the one already
     * handled.
     */
    fun consumeChatInputRestore() {
        _uiState.update {
            it.copy(chatInputRestoreText = "", chatInputRestoreRoles = emptyList(), chatInputRestoreChapters = emptyList())
        }
    }

    /** The story's roles and chapters that a message may refer to. */
    fun ensureRoomStoryContentLoaded() {
        val id = roomId ?: return
        // Loaded once per room: if either list already has items, no request is made.
        // resetForRoom's fresh state empties both.
        if (_uiState.value.referenceRoles.isNotEmpty() || _uiState.value.referenceChapters.isNotEmpty()) return
        viewModelScope.launch {
            val result = coCreationRepository.getTalrifenStoryContent(id)
            // A result for a room that was replaced in the meantime is dropped.
            if (result is ResultWrapper.Success && roomId == id) {
                val roles = result.data?.roles.orEmpty().mapNotNull { role ->
                    val roleId = role.id ?: return@mapNotNull null
                    // Roles without an id or a name are left out.
                    val name = role.name?.trim().orEmpty().ifBlank { return@mapNotNull null }
                    ReferenceRoleItem(roleId, name, role.image?.trim().orEmpty())
                }
                // Chapters are sorted by chapterNum, with nulls first, before those without an id
                // or a name are dropped.
                val chapters = result.data?.chapters.orEmpty().sortedBy { it.chapterNum }.mapNotNull { chapter ->
                    val chapterId = chapter.id ?: return@mapNotNull null
                    val name = chapter.name?.trim().orEmpty().ifBlank { return@mapNotNull null }
                    ReferenceChapterItem(chapterId, name, chapter.chapterNum?.toString().orEmpty())
                }
                _uiState.update { it.copy(referenceRoles = roles, referenceChapters = chapters) }
            }
        }
    }

    fun onToggleInspirationBtn() {
        _uiState.update { it.copy(isInspirationHomeBtnCollapsed = !it.isInspirationHomeBtnCollapsed) }
    }

    // ==================== formatting ====================

    private fun formatDate(value: String?): String {
        // Blank input shows "--". A numeric value of up to 10 digits is taken as seconds and
        // multiplied by 1000; longer ones are milliseconds. Text in the form y-m-d, with an
        // optional time after a space, becomes y/m/d, and anything else is returned trimmed.
        if (value.isNullOrBlank()) return "--"
        val trimmed = value.trim()
        trimmed.toLongOrNull()?.let { return com.solvotor.common.utils.formatDate(if (trimmed.length <= 10) it * 1000 else it, "yyyy/MM/dd") }
        val parts = trimmed.split(" ").firstOrNull()?.split("-").orEmpty()
        return if (parts.size >= 3) "${parts[0]}/${parts[1]}/${parts[2]}" else trimmed
    }

    private fun formatYearMonth(value: String?): String {
        // Blank input gives an empty string here, unlike formatDate's "--". A numeric value is
        // handled as in formatDate, and y-m text becomes y年m月.
        if (value.isNullOrBlank()) return ""
        val trimmed = value.trim()
        trimmed.toLongOrNull()?.let { return com.solvotor.common.utils.formatDate(if (trimmed.length <= 10) it * 1000 else it, "yyyy年MM月") }
        val parts = trimmed.split(" ").firstOrNull()?.split("-").orEmpty()
        return if (parts.size >= 2) "${parts[0]}年${parts[1]}月" else trimmed
    }

    /** From ten thousand up the count is shown in 万, cut (not rounded) to one decimal. */
    private fun formatCount(count: Long): String {
        if (count <= 0L) return "0"
        // Integer division drops the extra digits before the float step: 12345 / 1000 = 12, then
        // 12 / 10.0f = 1.2, shown as "1.2万". 10000 shows as "1.0万".
        if (count >= 10000L) return "${count / 1000 / 10.0f}万"
        return count.toString()
    }

    companion object {
        const val TAG = "RoomDetailVM"
        /**
         * Also the full-page test: a shorter history page means there is no more.
         */
        const val CHAT_PAGE_SIZE = 20
        /**
         * Marks the ids of optimistic chat items.
         */
        private const val LOCAL_PREFIX = "local_"
    }
}
