/*
 * Drives a chapter-reading screen that may be tied to a room: it loads chapter text, pages through
 * top-level comments and their replies, sends, likes and deletes comments, casts votes and reports
 * reading time. Results are written into a single MutableStateFlow of ReadingUiState through copy,
 * so each emission is a complete new state for the UI to collect. initialize must run first,
 * because it stores the roomId, storyId and chapter page number that later calls read; a roomId of
 * zero or less skips the timer and room-only loads and marks reading as enough. Reading time
 * reaches getRecordReadTime from a 30-second loop, from pauses and from pre-vote checks. The first
 * time the server reports enough reading, the daily read task is completed once.
 */
package com.solvotor.create.ui.reading

import com.solvotor.common.model.vo.DiscussionRespVO
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import api.UserService
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.DiscussionCreateDto
import com.solvotor.common.model.enums.DailyTaskType
import com.solvotor.common.model.vo.StoryChapterInfoVo
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ReadingVM @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
    private val userRepository: UserService,
) : ViewModel() {

    /**
     * Every update goes through update with copy, so concurrent coroutines each apply their change
     * to the latest state rather than to a stale snapshot.
     */
    private val _uiState = MutableStateFlow(ReadingUiState())
    val uiState: StateFlow<ReadingUiState> = _uiState.asStateFlow()

    /**
     * viewModelScope is cancelled when the ViewModel is cleared, so the final reading-time report
     * launched from onCleared through reportAndPauseTimer runs here instead. SupervisorJob keeps
     * one failed report from cancelling the others.
     */
    private val scope = kotlinx.coroutines.CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** 当前房间ID */
    private var roomId: Long = 0

    /** 故事ID */
    private var storyId: Long = 0

    /** 总评论数 */
    private var totalComments: Long = 0

    /** 是否从房间进入 */
    private var fromRoomEntry: Boolean = false

    /** 打开时需置顶的目标评论ID */
    private var initialDiscussionId: Long = 0L

    /** 总章节数 */
    private var totalChapters: Long = 0

    /** 是否正在加载下一页章节 */
    private var isLoadingNextChapter = false

    /** 当前已加载到的章节页码（章节列表用） */
    private var currentChapterNo = 1

    // ==================== 阅读时间上报 ====================

    /** 上次上报时间戳（毫秒） */
    private var readStartTime = 0L

    /** 读满打卡任务是否已触发 */
    private var hasReadEnough = false

    /** 定时器Job */
    private var readTimerJob: Job? = null

    /** 定时器是否运行中 */
    private var isTimerRunning = false

    /** 阅读时间上报间隔 秒数*/
    private val readIntervalSeconds = 30L

    companion object {
        /** 评论分页大小 */
        const val COMMENT_PAGE_SIZE = 15

    }

    /** 阅读时间上报*/
    private fun startReadTimer() {
        // With no room there is nothing to report, so the loop never starts and isTimerRunning
        // stays unchanged.
        if (roomId <= 0) return
        isTimerRunning = true
        readTimerJob?.cancel()
        // Marks the start of the current unreported span; pause and check methods measure elapsed
        // seconds from this value.
        readStartTime = System.currentTimeMillis()

        // Any previous loop is cancelled just above, so at most one reporting loop runs per call
        // path. Cancellation happens at the delay, because delay is a suspension point.
        readTimerJob = viewModelScope.launch {
            while (true) {
                // Each pass reports exactly readIntervalSeconds (30) after waiting that long,
                // whatever the wall-clock drift.
                delay(readIntervalSeconds * 1000)
                val result = coCreationRepository.getRecordReadTime(roomId, readIntervalSeconds)
                if (result is ResultWrapper.Success) {
                    val hasReadEnough = result.data?.hasReadEnough ?: false
                    val prev = _uiState.value.hasReadEnough
                    _uiState.update { it.copy(hasReadEnough = hasReadEnough) }
                    // The task fires only on the transition to enough: the server says true, the
                    // UI state was false before this update, and the local latch is not yet set.
                    // Later true results are ignored, so the task is completed once per ViewModel.
                    if (hasReadEnough && !prev && !this@ReadingVM.hasReadEnough) {
                        this@ReadingVM.hasReadEnough = true
                        completeDailyReadTask()
                    }
                }
                if (result is ResultWrapper.Failure) {
                    AppLogger.error("ReadingVM", "recordReadTime failed: ${result.exception?.message}")
                }
                // Resets the span start after each report, so a pause that comes 12 s into the
                // next interval reports 12 s and not 42 s.
                readStartTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * 打开房间时用已上报的阅读时长刷新“阅读达标”。
     */
    fun refreshReadEnoughOnOpen() {
        if (roomId <= 0) return
        // Seconds read since the last report, using integer division: a start at 10,000 ms and a
        // current time of 55,500 ms give 45. With no running span (0) nothing extra is sent.
        val accumulated = if (readStartTime > 0) {
            (System.currentTimeMillis() - readStartTime) / 1000
        } else 0L
        // The loop is stopped before this report so the same seconds are not also counted by a
        // concurrent 30-second tick.
        readTimerJob?.cancel()
        readTimerJob = null
        viewModelScope.launch {
            val result = coCreationRepository.getRecordReadTime(roomId, accumulated.coerceAtLeast(0))
            if (result is ResultWrapper.Success) {
                val hasReadEnough = result.data?.hasReadEnough ?: false
                val prev = _uiState.value.hasReadEnough
                _uiState.update { it.copy(hasReadEnough = hasReadEnough) }
                if (hasReadEnough && !prev && !this@ReadingVM.hasReadEnough) {
                    this@ReadingVM.hasReadEnough = true
                    completeDailyReadTask()
                }
            }
            if (result is ResultWrapper.Failure) {
                AppLogger.error("ReadingVM", "refreshReadEnoughOnOpen failed: ${result.exception?.message}")
            }
            // Restarts the loop after the report completes, whether it succeeded or failed, which
            // also resets readStartTime.
            startReadTimer()
        }
    }

    /** 从用户信息接口刷新卡牌余额（余额校验以接口为准） */
    fun refreshVoteCardBalance(onDone: (Int) -> Unit) {
        viewModelScope.launch {
            when (val result = userRepository.fetchDailyTaskPanel()) {
                is ResultWrapper.Success -> {
                    // A missing payload counts as a balance of 0. The same call also refreshes the
                    // task list and unreadRoomId, as loadVoteCardBalance does.
                    val balance = result.data?.voteCardBalance ?: 0
                    _uiState.update {
                        it.copy(
                            voteCardBalance = balance,
                            dailyTaskItems = result.data?.taskList ?: emptyList(),
                            unreadRoomId = result.data?.unreadRoomId
                        )
                    }
                    // onDone receives the balance returned by the server. On failure it receives
                    // the last cached balance instead.
                    onDone(balance)
                }

                is ResultWrapper.Failure -> onDone(_uiState.value.voteCardBalance)
                else -> Unit
            }
        }
    }

    /** 立即上报并暂停定时器，不清空 roomId */
    fun reportAndPauseTimer() {
        // Unlike the other report paths, this one does not restart the timer;
        // resumeReadTimerIfNeeded or another startReadTimer call brings it back.
        if (roomId <= 0) return
        val accumulated = if (readStartTime > 0) {
            (System.currentTimeMillis() - readStartTime) / 1000
        } else 0L
        readTimerJob?.cancel()
        readTimerJob = null
        // Clearing the span start means a second pause right after this one computes 0 seconds and
        // sends nothing, so seconds are never reported twice.
        readStartTime = 0L
        if (accumulated <= 0L) return
        // Runs on the separate scope so the request survives the viewModelScope cancellation when
        // this is called from onCleared.
        scope.launch {
            val result = coCreationRepository.getRecordReadTime(roomId, accumulated)
            if (result is ResultWrapper.Failure) {
                AppLogger.error("ReadingVM", "reportAndPauseTimer failed: ${result.exception?.message}")
            }
        }
    }

    /**
     * 页面恢复：如果定时器已停止，恢复它。
     */
    fun resumeReadTimerIfNeeded() {
        // Does nothing until startReadTimer has run at least once. After that, a loop cancelled by
        // reportAndPauseTimer is started again here.
        if (!isTimerRunning) return
        if (readTimerJob?.isActive == true) return
        startReadTimer()
    }

    private fun completeDailyReadTask() {
        viewModelScope.launch {
            // Reports completion with the current roomId. A non-blank message in the result is
            // shown to the user as a toast.
            val result = userRepository.completeDailyTask(DailyTaskType.CO_CREATE_READ.value, roomId)
            when (result) {
                is ResultWrapper.Success -> {
                    if (!result.data.isNullOrBlank()) {
                        ToastUtils.show(result.data!!)
                    }
                }
                is ResultWrapper.Failure -> {
                    AppLogger.error("ReadingVM", "completeDailyReadTask failed: ${result.exception?.message}")
                }
                else -> {}
            }
        }
    }

    /**
     * 初始化阅读原文
     * @param roomId 房间ID
     * @param storyId 故事ID
     * @param initialChapterList 首页已加载的章节列表
     * @param currentChapterId 当前章节ID
     * @param currentChapterNo 当前章节序号
     * @param votes 当前房间票数
     * @param fromRoomEntry 是否从房间进入
     */
    fun initialize(
        roomId: Long,
        storyId: Long,
        initialChapterList: List<StoryChapterInfoVo>,
        currentChapterId: Long,
        currentChapterNo: Int,
        votes: Long = 0,
        fromRoomEntry: Boolean = false,
        initialDiscussionId: Long = 0L
    ) {
        this.roomId = roomId
        this.storyId = storyId
        this.currentChapterNo = currentChapterNo  // 初始化当前页码
        this.fromRoomEntry = fromRoomEntry
        // Non-positive ids are normalised to 0, which moveDiscussionToTop treats as having no
        // target.
        this.initialDiscussionId = initialDiscussionId.takeIf { it > 0 } ?: 0L

        val chapterIds = initialChapterList.mapNotNull { it.chapterId }
        // Locates the opening chapter among the ids already loaded. For example, ids [11, 12, 13]
        // with currentChapterId 13 give index 2, so there is a previous chapter but no next one;
        // an id not in the list falls back to index 0.
        val startIndex = chapterIds.indexOf(currentChapterId).takeIf { it >= 0 } ?: 0

        _uiState.update {
            it.copy(
                currentIndex = startIndex,
                chapterIdList = chapterIds,
                hasNextChapter = startIndex < chapterIds.size - 1,
                hasPrevChapter = startIndex > 0,
                votes = votes
            )
        }

        // Fills in the current user's id as a string for the UI.
        viewModelScope.launch {
            val currentUserId = UserUtil.getUserId()
            _uiState.update {
                it.copy(currentUserId = currentUserId.toString())
            }
        }
        // These loads run as independent coroutines, so their results may reach the state in any
        // order.
        loadChapterContent(currentChapterId)
        loadComments(isLoadMore = false)
        loadVoteCardBalance()
        loadGiftRankAvatars()
        // 有房间时才需要票数和开启阅读计时，没房间的章节直接按达标显示
        if (roomId > 0) {
            loadVotesFromDetail()
            // If the state already shows enough reading, the local latch is set so the first timer
            // tick cannot complete the daily task a second time.
            if (_uiState.value.hasReadEnough) {
                this.hasReadEnough = true
            }
            startReadTimer()
        } else {
            // Without a room there is no reading requirement, so the screen treats reading as
            // already enough.
            _uiState.update { it.copy(hasReadEnough = true) }
        }
    }

    // ==================== 章节内容 ====================

    fun loadChapterContent(chapterId: Long) {
        viewModelScope.launch {
            // Clears any previous error before the request so a stale message does not show while
            // the new chapter loads.
            _uiState.update { it.copy(isLoading = true, error = null) }
            when (val result = coCreationRepository.getStoryContent(chapterId)) {
                is ResultWrapper.Success -> {
                    // When the chapter carries a discussionCount, that value replaces
                    // commentTotal; otherwise the earlier total is kept.
                    val content = result.data
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            chapterContent = content,
                            commentTotal = content?.discussionCount ?: it.commentTotal
                        )
                    }
                }
                is ResultWrapper.Failure -> {
                    _uiState.update { it.copy(isLoading = false, error = result.exception.message) }
                }
                else -> Unit
            }
        }
    }

    // ==================== 主评论 ====================

    fun loadComments(isLoadMore: Boolean) {
        val currentState = _uiState.value
        // Only load-more requests are guarded. A first-page reload always runs, even while another
        // load is in flight.
        if (isLoadMore && (currentState.isCommentLoading || currentState.commentNoMore)) return

        // Load-more asks for the page after the last one stored; a reload restarts at page 1 and
        // replaces the list.
        val nextPage = if (isLoadMore) currentState.commentPageNo + 1 else 1

        viewModelScope.launch {
            _uiState.update { it.copy(isCommentLoading = true) }

            when (val result = coCreationRepository.getDiscussionParentPage(
                roomId.toString(),
                "",
                nextPage.toString(),
                "20"
            )) {
                is ResultWrapper.Success -> {
                    val data = result.data
                    val newList = data?.list ?: emptyList()
                    // When the server omits a total, the last known total is kept.
                    val total = data?.total ?: totalComments
                    totalComments = total

                    // 从房间进入且第一页时，记录需要打开评论面板
                    val shouldMoveTitleToTop = !isLoadMore && fromRoomEntry
                    val shouldOpenCommentPanel = shouldMoveTitleToTop
                    // The room-entry flag and the target discussion are consumed by the first page
                    // only: they are captured here and then cleared, so later reloads neither
                    // reopen the panel nor reorder the list.
                    val pendingDiscussionId = if (!isLoadMore) initialDiscussionId else 0L
                    if (shouldMoveTitleToTop) {
                        fromRoomEntry = false
                    }
                    if (!isLoadMore) {
                        initialDiscussionId = 0L
                    }

                    // Pages are appended to the comments captured at call time.
                    var processedList = if (isLoadMore) {
                        currentState.comments + newList
                    } else newList

                    // 目标评论移到第一条
                    if (!isLoadMore) {
                        // Only a first page is reordered; appended pages keep server order.
                        processedList = moveDiscussionToTop(processedList, pendingDiscussionId)
                    }

                    // No more pages once the list reaches the total or a page comes back short of
                    // 20. For example, with a total of 35, page 1 brings 20 items and more is
                    // expected; page 2 brings 15, making 35 of 35, so loading stops.
                    _uiState.update {
                        it.copy(
                            comments = processedList,
                            commentPageNo = nextPage,
                            commentNoMore = (total > 0 && processedList.size >= total) || newList.size < 20,
                            isCommentLoading = false,
                            openDiscussionRequestId = if (shouldOpenCommentPanel) it.openDiscussionRequestId + 1 else it.openDiscussionRequestId
                        )
                    }
                }
                is ResultWrapper.Failure -> {
                    _uiState.update { it.copy(isCommentLoading = false) }
                }
                else -> Unit
            }
        }
    }

    fun loadMoreComments() = loadComments(isLoadMore = true)

    // ==================== 二级评论 ====================

    /**
     * 加载评论的子回复
     */
    fun loadReplies(parentId: Long) {
        viewModelScope.launch {
            loadReplyPage(parentId, 1, reset = true)
        }
    }

    /**
     * 加载更多二级评论
     */
    fun loadMoreReplies(parentId: Long) {
        // The last page loaded for this parent, defaulting to 1, so the first load-more asks for
        // page 2.
        val currentPage = _uiState.value.replyPageMap[parentId] ?: 1
        viewModelScope.launch {
            loadReplyPage(parentId, currentPage + 1, reset = false)
        }
    }

    /**
     * Fetches a page of 10 replies for one parent and merges it into the per-parent maps. reset
     * discards earlier replies for that parent before adding the new page.
     */
    private suspend fun loadReplyPage(parentId: Long, pageNo: Int, reset: Boolean) {
        when (val result = coCreationRepository.getDiscussionReplyPage(
            roomId.toString(),
            parentId.toString(),
            pageNo.toString(),
            "10"
        )) {
            is ResultWrapper.Success -> {
                val newReplies = result.data?.list ?: emptyList()
                val total = result.data?.total ?: 0L
                _uiState.update { state ->
                    val existing = if (reset) emptyList() else (state.repliesMap[parentId] ?: emptyList())
                    // More replies remain while fewer than total are held. For example, with a
                    // total of 12, page 1 holds 10, so more remain; page 2 adds 2, giving 12, so
                    // none remain.
                    val merged = existing + newReplies
                    // The parent's replyCount is set to the server total, replacing any local
                    // count such as the +1 applied in sendComment.
                    val updatedComments = state.comments.map {
                        if (it.id == parentId) it.copy(replyCount = total.toInt()) else it
                    }
                    state.copy(
                        comments = updatedComments,
                        repliesMap = state.repliesMap + (parentId to merged),
                        replyPageMap = state.replyPageMap + (parentId to pageNo),
                        replyHasMoreMap = state.replyHasMoreMap + (parentId to (merged.size < total.toInt()))
                    )
                }
            }
            is ResultWrapper.Failure -> {
                AppLogger.error("ReadingVM.loadReplyPage:", "${result.exception.message}")
            }
            else -> Unit
        }
    }

    // ==================== 发送评论 ====================

    fun sendComment(
        content: String,
        parentId: Long? = null,
        replyUserId: Long? = null,
        replyDiscussionId: Long? = null,
        onResult: (Boolean) -> Unit = {}
    ) {
        viewModelScope.launch {
            when (val result = coCreationRepository.createDiscussion(
                DiscussionCreateDto(
                    roomId = roomId,
                    content = content,
                    parentId = parentId,
                    replyUserId = replyUserId,
                    replyDiscussionId = replyDiscussionId
                )
            )) {
                is ResultWrapper.Success -> {
                    // 刷新评论列表
                    if (parentId == null || parentId == 0L) {
                        // 主评论：重新加载第一页
                        refreshAfterCommentChange()
                    } else {
                        // 二级评论：增量更新回复计数和回复列表
                        _uiState.update { state ->
                            val updatedComments = state.comments.map { comment ->
                                if (comment.id == parentId) {
                                    // The reply count is raised locally right away so the UI
                                    // reflects the new reply before the reload; a null count is
                                    // treated as 0.
                                    comment.copy(replyCount = (comment.replyCount ?: 0) + 1)
                                } else {
                                    comment
                                }
                            }
                            // Counts the replies sent under each parent during this ViewModel's
                            // life, starting from 0.
                            val updatedBumps = state.replyBumpMap + (parentId to ((state.replyBumpMap[parentId] ?: 0) + 1))
                            state.copy(
                                comments = updatedComments,
                                replyBumpMap = updatedBumps
                            )
                        }
                        // loadReplyPage suspends, so the parent's replies reload from page 1
                        // before the wider refresh starts.
                        loadReplyPage(parentId, 1, reset = true)
                        refreshAfterCommentChange()
                    }
                    onResult(true)
                }
                is ResultWrapper.Failure -> {
                    ToastUtils.show(result.exception?.message ?: "评论发送失败")
                    onResult(false)
                }
                else -> Unit
            }
        }
    }

    private fun refreshAfterCommentChange() {
        // Without loaded chapter content this returns at once, so votes and comments are not
        // reloaded either.
        val chapterId = _uiState.value.chapterContent?.chapterId ?: return
        viewModelScope.launch {
            when (val result = coCreationRepository.getStoryContent(chapterId)) {
                is ResultWrapper.Success -> {
                    _uiState.update { state ->
                        state.copy(chapterContent = result.data)
                    }
                }
                else -> {}
            }
        }
        // Votes, comment totals and the first comment page are reloaded in parallel with the
        // chapter content above.
        loadVotesFromDetail()
        loadComments(isLoadMore = false)
    }

    // ==================== 操作 ====================

    fun doVote(roomId: String, voteCardNum: Int) {
        // A room id that does not parse as a number ends the call without a request.
        val numericRoomId = roomId.toLongOrNull() ?: return
        viewModelScope.launch {
            val result = coCreationRepository.setRoomStatus(numericRoomId, voteCardNum)

            when (result) {
                is ResultWrapper.Success -> {
                    // The balance is reduced only after the server accepts the vote, and never
                    // drops below 0: a balance of 3 after a 5-card vote becomes 0.
                    _uiState.update { it.copy(voteCardBalance = (it.voteCardBalance - voteCardNum).coerceAtLeast(0)) }
                    ToastUtils.showInfo("")
                    loadVotesFromDetail()
                }
                is ResultWrapper.Failure -> {
                    AppLogger.error("ReadingVM", "doVote failed: ${result.exception?.message}")
                    ToastUtils.show(result.exception?.message ?: "")
                }
                else -> Unit
            }
        }
    }

    fun loadVoteCardBalance() {
        viewModelScope.launch {
            when (val result = userRepository.fetchDailyTaskPanel()) {
                is ResultWrapper.Success -> {
                    _uiState.update {
                        it.copy(
                            voteCardBalance = result.data?.voteCardBalance ?: 0,
                            dailyTaskItems = result.data?.taskList ?: emptyList(),
                            unreadRoomId = result.data?.unreadRoomId
                        )
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * 仅加载礼物排行榜前 3 个头像
     */
    fun loadGiftRankAvatars() {
        if (roomId <= 0) return
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomGiftRanks(roomId)) {
                is ResultWrapper.Success -> {
                    // Keeps at most the first three entries, and a missing avatar becomes an empty
                    // string so the list keeps its positions.
                    val avatars = (result.data ?: emptyList())
                        .take(3)
                        .map { it.userAvatar ?: "" }
                    _uiState.update {
                        it.copy(giftRankAvatars = avatars)
                    }
                }
                is ResultWrapper.Failure -> { /* ignore */ }
                else -> Unit
            }
        }
    }

    /**
     * 点赞/取消点赞，成功后更新本地点赞数。
     */
    fun toggleLike(discussionId: Long, liked: Boolean) {
        viewModelScope.launch {
            // The local like count changes only after the request succeeds; on failure the server
            // message is shown and the counts stay as they are.
            when (val result = coCreationRepository.setRoomPinned(discussionId, liked)) {
                is ResultWrapper.Success -> {
                    // 本地更新 likeCount
                    _uiState.update { state ->
                        val updatedComments = state.comments.map { c ->
                            if (c.id == discussionId) {
                                c.copy(
                                    likeCount = ((c.likeCount ?: 0) + (if (liked) 1 else -1)).coerceAtLeast(0),
                                    liked = liked
                                )
                            } else c
                        }
                        // The id may belong to a top-level comment or to a reply, so every loaded
                        // reply list is checked too. Counts are clamped at 0 when unliking.
                        val updatedReplies = state.repliesMap.mapValues { entry ->
                            entry.value.map { r ->
                                if (r.id == discussionId) {
                                    r.copy(
                                        likeCount = ((r.likeCount ?: 0) + (if (liked) 1 else -1)).coerceAtLeast(0),
                                        liked = liked
                                    )
                                } else r
                            }
                        }
                        state.copy(comments = updatedComments, repliesMap = updatedReplies)
                    }
                }
                is ResultWrapper.Failure -> {
                    ToastUtils.show(result.exception?.message ?: "")
                }
                else -> Unit
            }

        }
    }

    fun deleteComment(discussionId: Long, parentId: Long?) {
        viewModelScope.launch {
            // On success, a deleted reply is removed only from its parent's loaded list. A
            // top-level comment is not filtered here; it disappears when the refresh below reloads
            // the first page.
            when (val result = coCreationRepository.checkRoomMember(discussionId)) {
                is ResultWrapper.Success -> {
                    // 本地移除
                    if (parentId != null && parentId != 0L) {
                        _uiState.update { state ->
                            state.copy(
                                repliesMap = state.repliesMap.mapValues { entry ->
                                    if (entry.key == parentId) {
                                        entry.value.filter { it.id != discussionId }
                                    } else entry.value
                                }
                            )
                        }
                    }
                    // 刷新主评论
                    refreshAfterCommentChange()
                }
                is ResultWrapper.Failure -> {
                    ToastUtils.show(result.exception?.message ?: "")
                }
                else -> Unit
            }

        }
    }

    // ==================== 刷新详情 - 刷新票数和评论数 ====================

    fun loadVotesFromDetail() {
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomDetail(roomId)) {
                is ResultWrapper.Success -> {
                    // A success with no room data leaves votes and totals unchanged; null fields
                    // also keep their old values.
                    val room = result.data ?: return@launch
                    _uiState.update { state ->
                        state.copy(
                            votes = room.votes ?: state.votes,
                            commentTotal = room.discussionCount ?: state.commentTotal
                        )
                    }
                }
                is ResultWrapper.Failure -> { /* ignore */ }
                else -> Unit
            }
        }
    }

    // ==================== 评论面板刷新 ====================

    fun reloadComments() = loadComments(isLoadMore = false)

    // ==================== 章节切换 ====================

    fun goToNextChapter() {
        // Reads a snapshot of the state before deciding, so the index and the list come from the
        // same state.
        val current = _uiState.value
        val nextIndex = current.currentIndex + 1
        // 如果已加载的列表里没有下一章，先加载下一页章节
        if (nextIndex >= current.chapterIdList.size) {
            // Past the loaded ids, for example index 4 in a list of 5: the next page of chapters
            // is fetched, and this method is called again once it has been merged.
            loadMoreChaptersAndGoNext()
            return
        }
        val nextId = current.chapterIdList[nextIndex]
        _uiState.update {
            it.copy(
                currentIndex = nextIndex,
                hasNextChapter = nextIndex < it.chapterIdList.size - 1,
                hasPrevChapter = nextIndex > 0
            )
        }
        loadChapterContent(nextId)
    }

    fun goToPreviousChapter() {
        val current = _uiState.value
        val prevIndex = current.currentIndex - 1
        // At index 0 the user is told this is the first chapter and the state is left unchanged.
        if (prevIndex < 0) {
            ToastUtils.show("已经是第一篇了")
            return
        }
        val prevId = current.chapterIdList[prevIndex]
        _uiState.update {
            it.copy(
                currentIndex = prevIndex,
                hasNextChapter = prevIndex < it.chapterIdList.size - 1,
                hasPrevChapter = prevIndex > 0
            )
        }
        loadChapterContent(prevId)
    }

    /**
     * 加载下一页章节列表，然后自动切换到下一章。
     */
    private fun loadMoreChaptersAndGoNext() {
        // Guards against overlapping page fetches from repeated taps while a fetch is in flight.
        if (isLoadingNextChapter) return
        // 如果已经到达总章节数，提示已是最后一篇
        if (totalChapters > 0 && _uiState.value.chapterIdList.size >= totalChapters) {
            // Once the total is known and every chapter id is loaded, there is nothing further to
            // fetch.
            ToastUtils.showInfo("已经是最后一篇了")
            return
        }

        isLoadingNextChapter = true
        // The page number moves forward before the request; for example 1 becomes 2 for this
        // fetch, and a failure moves it back to 1.
        currentChapterNo++ // 页码+1，加载下一页

        viewModelScope.launch {
            when (val result = coCreationRepository.getStoryChapterPage(
                storyId.toString(),
                roomId.toString(),
                currentChapterNo.toString()
            )) {
                is ResultWrapper.Success -> {
                    val newChapters = result.data?.list ?: emptyList()
                    val newIds = newChapters.mapNotNull { it.chapterId }

                    // The total from the server is kept for the end-of-list check at the top of
                    // this method.
                    totalChapters = result.data?.total ?: totalChapters

                    if (newIds.isNotEmpty()) {
                        _uiState.update {
                            // New ids are appended after the loaded ones, so currentIndex still
                            // points at the same chapter.
                            val mergedList = it.chapterIdList + newIds
                            it.copy(
                                chapterIdList = mergedList,
                                hasNextChapter = it.currentIndex + 1 < mergedList.size,
                                hasPrevChapter = it.currentIndex > 0
                            )
                        }
                        // 合并完成，标记加载结束，然后自动切换到下一章
                        isLoadingNextChapter = false
                        // Called after the loading flag is cleared; this time the next index
                        // exists, so it moves to the first new chapter.
                        goToNextChapter()
                    } else {
                        ToastUtils.showInfo("已经是最后一篇了")
                        isLoadingNextChapter = false
                    }
                }
                is ResultWrapper.Failure -> {
                    // Restores the page number so the next attempt requests the same page again.
                    currentChapterNo-- // 失败时回滚页码
                    isLoadingNextChapter = false
                }
                else -> Unit
            }
        }
    }

    /**
     * Reports the last unreported span before clearing; reportAndPauseTimer uses its own scope for
     * this.
     */
    override fun onCleared() {
        reportAndPauseTimer()
        super.onCleared()
    }

    /**
     * 投票前检查阅读时长是否达标
     * @param onDone 回调 true=允许投票，false=未达标
     */
    fun checkReadEnoughBeforeVote(onDone: (Boolean) -> Unit) {
        // Without a room there is no reading requirement, so voting is allowed at once.
        if (roomId <= 0) {
            onDone(true)
            return
        }
        // The seconds since the last report are sent now, so the check includes time read during
        // the current 30-second interval.
        val accumulated = if (readStartTime > 0) {
            (System.currentTimeMillis() - readStartTime) / 1000
        } else 0L
        readTimerJob?.cancel()
        readTimerJob = null
        viewModelScope.launch {
            val result = coCreationRepository.getRecordReadTime(roomId, accumulated.coerceAtLeast(0))
            if (result is ResultWrapper.Success) {
                val hasReadEnough = result.data?.hasReadEnough ?: false
                val prev = _uiState.value.hasReadEnough
                _uiState.update { it.copy(hasReadEnough = hasReadEnough) }
                if (hasReadEnough && !prev && !this@ReadingVM.hasReadEnough) {
                    this@ReadingVM.hasReadEnough = true
                    completeDailyReadTask()
                }
                // The caller receives the server's answer. Completing the daily task above does
                // not delay this callback, because that work runs in its own coroutine.
                onDone(hasReadEnough)
            }
            if (result is ResultWrapper.Failure) {
                AppLogger.error("ReadingVM", "checkReadEnoughBeforeVote failed: ${result.exception?.message}")
                // On failure the last known flag decides, so a user who already reached enough
                // reading can still vote.
                onDone(_uiState.value.hasReadEnough)
            }
            // 无论达标与否，都重新开始计时
            startReadTimer()
        }
    }
}

/**
 * The discussion a notification points at is shown first; without one (id 0) or when it is not
 * on this page, the list keeps its order.
 */
private fun moveDiscussionToTop(list: List<DiscussionRespVO>, discussionId: Long): List<DiscussionRespVO> {
    // Uses the same zero-id convention that initialize sets for "no target".
    if (discussionId == 0L) return list
    val index = list.indexOfFirst { it.id == discussionId }
    // Index 0 is already first, and -1 means the item is not on this page; both return the list
    // unchanged.
    if (index <= 0) return list
    // Moves the match to the front and keeps the others in order: [a, b, c] with c's id becomes
    // [c, a, b].
    return listOf(list[index]) + list.filterIndexed { i, _ -> i != index }
}
