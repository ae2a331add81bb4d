/*
 * Drives the detail screen of one media work, whose id and comment-opening options come from
 * SavedStateHandle. The detail is loaded from MediaWorkService into a single WorkDetailsUiState.
 * MediaWorkCommentHandler and VideoFeedDetailSheetHandler read and write their own slices of that
 * state through the getState and updateState lambdas. Actions arrive through onEvent and go either
 * to the like, collect, follow and delete flows here or to those handlers. Like changes and
 * deletions are broadcast on FlowBus, and the one-shot deletion result goes out through
 * workDetailEvent.
 */
package com.solvotor.recreation.ui.workdetails

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.carousel.BasUiState
import app.theme.ColorPalette
import api.MediaWorkService
import api.UserService
import event.MediaWorkDeleteEvent
import event.MediaWorkLikeEvent
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.common.model.vo.MediaWorkVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.recreation.ui.comment.MediaWorkCommentHandler
import com.solvotor.recreation.ui.comment.MediaWorkCommentUiState
import com.solvotor.recreation.ui.videofeed.VideoFeedDetailSheetHandler
import com.solvotor.recreation.ui.videofeed.VideoFeedDetailSheetUiState
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel
import com.solvotor.recreation.ui.videofeed.model.resolveFollowStatusFromApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import mapper.VideoFeedItemMapper

@HiltViewModel
class WorkDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val recreationRepository: MediaWorkService,
    private val userRepository: UserService,
) : BaseViewModel<WorkDetailsUiState, WorkDetailAction>() {

    /**
     * A missing id becomes 0, and any id of 0 or below means "no work": loadDetail shows an empty
     * state, deleteWork and refreshDetailForComments do nothing, and both handlers receive null as
     * the work id.
     */
    private val workId = savedStateHandle.get<Long>("extra_work_id") ?: 0L
    private val openComment = savedStateHandle.get<Boolean>("extra_open_comment") == true
    private val pinCommentId = savedStateHandle.get<Long>("extra_pin_comment_id") ?: 0L
    /**
     * One-shot flag, cleared only after a successful load, so a failed load followed by Retry
     * still opens comments once.
     */
    private var openCommentOnLoad = openComment
    /**
     * Negative ids collapse to 0, and 0 means "no pinned comment"; the value is consumed by either
     * bindCommentState or showComments and then reset to 0.
     */
    private var pendingPinCommentId = pinCommentId.takeIf { it > 0L } ?: 0L

    /**
     * The buffered channel lets deleteWork send its event without waiting for a collector;
     * receiveAsFlow hands each event to only one collector.
     */
    private val eventChannel = Channel<WorkDetailsState>(Channel.BUFFERED)
    val workDetailEvent: Flow<WorkDetailsState> = eventChannel.receiveAsFlow()

    private fun dismissDetailSheet() {
        detailSheetHandler.clearRecommend()
    }

    /**
     * Declared before init, so it is already built when init dispatches LoadDetail; onCountChanged
     * keeps the count in work and videoItem in step with the handler's total.
     */
    private val commentHandler = MediaWorkCommentHandler(
        repository = recreationRepository,
        scope = viewModelScope,
        getMediaWorkId = { if (workId > 0) workId else null },
        getState = { uiState.value.commentState },
        updateState = ::updateCommentState,
        onCountChanged = ::updateCommentCount,
    )

    /**
     * Like the comment handler, it has no state of its own here: it reads and writes
     * detailSheetState through the lambdas it is given.
     */
    private val detailSheetHandler = VideoFeedDetailSheetHandler(
        repository = recreationRepository,
        scope = viewModelScope,
        getWorkId = { if (workId > 0) workId else null },
        getState = { uiState.value.detailSheetState },
        updateState = ::updateDetailSheetState,
    )

    override fun createInitialState(): WorkDetailsUiState = WorkDetailsUiState()

    init {
        onEvent(WorkDetailAction.LoadDetail)
        viewModelScope.launch {
            // The id is turned into a string, which both filters the comment list and is stored as
            // currentUserId.
            val uid = UserUtil.getUserId().toInt().toString()
            commentHandler.filterByUser(uid)
            updateState { it.copy(currentUserId = uid) }
        }
    }

    /**
     * 监听作品删除事件，更新 UI 状态。
     * 若删除的是当前正在查看的作品，则跳过。
     */
    fun onWorkEvent(event: MediaWorkDeleteEvent) {
        if (event.workId == workId) return
        // Any other deleted work is removed from the detail sheet's recommendation list.
        detailSheetHandler.removeRecommendItem(event.workId)
    }

    fun onWorkLikeEvent(event: MediaWorkLikeEvent) {
        detailSheetHandler.applyLikeEvent(event)
    }

    fun setFollowStatus(newFollowState: VideoFeedFollowStatus) {
        // SELF is never stored, so a user's own work keeps whatever follow status it already had.
        if (newFollowState == VideoFeedFollowStatus.SELF) return
        updateState { state ->
            state.copy(
                work = state.work?.copy(followStatus = newFollowState.rawValue),
                videoItem = state.videoItem?.copy(followStatus = newFollowState),
            )
        }
    }

    /**
     * Replaces work with the fresh detail but only patches the counters on the existing videoItem,
     * so its other fields stay as VideoFeedItemMapper built them; null counts and flags become 0
     * and false.
     */
    fun syncWorkDetail(detail: MediaWorkVO, postLikeSync: Boolean) {
        val likeCount = detail.likeCount ?: 0
        val liked = detail.liked == true
        val collectCount = detail.collectCount ?: 0
        val collected = detail.collected == true
        val commentTotal = (detail.commentCount ?: 0).toLong()
        updateState { state ->
            state.copy(
                work = detail,
                videoItem = state.videoItem?.copy(
                    likeCount = likeCount,
                    isLiked = liked,
                    collectCount = collectCount,
                    isCollected = collected,
                    commentCount = commentTotal,
                ),
            )
        }
        // The comment handler keeps its own total, so it has to be reseeded with the new count as
        // well.
        commentHandler.setCommentTotal(commentTotal)
        if (postLikeSync) {
            publishWorkUpdate(detail)
        }
    }

    /**
     * LoadDetail and Retry both run the same full reload; every other action maps to exactly one
     * method here or on a handler.
     */
    override fun onEvent(event: WorkDetailAction) {
        when (event) {
            WorkDetailAction.LoadDetail      -> loadDetail()
            WorkDetailAction.Retry           -> loadDetail()
            WorkDetailAction.OnLikeClick     -> toggleLike()
            WorkDetailAction.OnCollectClick  -> toggleCollect()
            WorkDetailAction.OnFollowClick   -> toggleFollow()
            WorkDetailAction.OpenCommentSheet -> showComments()
            WorkDetailAction.CloseCommentSheet -> resetCommentsState()
            WorkDetailAction.OpenDetailSheet -> resetAndRefresh()
            WorkDetailAction.CloseDetailSheet -> dismissDetailSheet()
            WorkDetailAction.RetryDetailSheetRecommend -> detailSheetHandler.retryRecommend()
            is WorkDetailAction.ToggleDetailSheetRecommendLike ->
                detailSheetHandler.toggleRecommendLike(event.item)
            WorkDetailAction.OnCommentEntryClick -> onCommentClicked()

            WorkDetailAction.StartCompose -> commentHandler.clearErrorState()
            is WorkDetailAction.UpdateComposeText -> commentHandler.updateComposeText(event.text)
            WorkDetailAction.CancelCompose -> commentHandler.resetDraft()
            WorkDetailAction.SendComment -> commentHandler.sendComment()
            is WorkDetailAction.StartReply -> commentHandler.setReplyTarget(event.target)
            WorkDetailAction.LoadMoreComments -> commentHandler.loadMoreComments()
            is WorkDetailAction.LoadReplies -> commentHandler.loadReplies(event.parentId)
            is WorkDetailAction.LoadMoreReplies -> commentHandler.loadMoreReplies(event.parentId)
            is WorkDetailAction.ToggleCommentLike ->
                commentHandler.toggleCommentLike(event.commentId, event.liked)
            is WorkDetailAction.DeleteComment ->
                commentHandler.deleteComment(event.commentId, event.parentId)
            WorkDetailAction.ConfirmDeleteWork -> deleteWork()
        }
    }

    fun loadDetail() {
        // Without a valid id no request is made and the screen goes straight to the empty state.
        if (workId <= 0L) {
            updateState {
                it.copy(
                    isLoading = false,
                    basUiState = BasUiState.EmptyState("作品不存在～", ColorPalette.stateColor())
                )
            }
            return
        }
        viewModelScope.launch {
            updateState {
                it.copy(
                    isLoading = true,
                    basUiState = BasUiState.Loading
                )
            }

            when (val res = recreationRepository.fetchMediaWorkDetail(workId)) {
                is ResultWrapper.Success -> {
                    val detail = res.data
                    // mediaType 为 2 时是视频作品
                    val video = if (detail.mediaType == 2) VideoFeedItemMapper.map(detail) else null
                    // Non-video works get a null videoItem, and resolveContentState then picks the
                    // content state from mediaType.
                    updateState {
                        it.copy(
                            work = detail,
                            videoItem = video,
                            isLoading = false,
                            basUiState = resolveContentState(detail, video),
                        )
                    }
                    // Broadcasts the fetched liked flag and count so other screens showing this
                    // work match the server.
                    publishWorkUpdate(detail)
                    // This must run before openCommentOnLoad is cleared below, because
                    // bindCommentState reads the flag to decide whether to pin and scroll.
                    bindCommentState(detail)

                    // For example, opening with extra_open_comment and pin id 55: a type-2 work
                    // opens the sheet with pin 55, with no second detail fetch; a type-1 work has
                    // already used pin 55 in bindCommentState, so the reset here only makes sure
                    // it cannot be reused.
                    if (openCommentOnLoad) {
                        openCommentOnLoad = false
                        if (detail.mediaType != 1) {
                            showComments(false)
                        } else {
                            pendingPinCommentId = 0L
                        }
                    }
                }

                is ResultWrapper.Failure -> {
                    // The retry callback dispatches Retry, which runs loadDetail again with the
                    // same workId.
                    updateState {
                        it.copy(
                            isLoading = false,
                            basUiState = BasUiState.Error(
                                res.exception.message.orEmpty(),
                                ColorPalette.stateColor(),
                                onRetry = { onEvent(WorkDetailAction.Retry) },
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * 评论数由 commentHandler 维护，这里只把最新 total 同步回详情页状态。
     */
    private fun updateCommentCount(total: Long) {
        // work stores the count as Int and videoItem stores it as Long, so the handler's Long
        // total is narrowed for work.
        updateState {
            it.copy(
                work = it.work?.copy(commentCount = total.toInt()),
                videoItem = it.videoItem?.copy(commentCount = total),
            )
        }
    }

    fun bindCommentState(detail: MediaWorkVO) {
        // Only mediaType 1 binds comments here; other types load them when the comment sheet
        // opens.
        if (detail.mediaType != 1) return
        commentHandler.setCommentTotal((detail.commentCount ?: 0).toLong())
        val shouldOpen = openCommentOnLoad
        // With openCommentOnLoad true and pending pin 55, the refresh gets pin 55 and scrollToTop
        // true, and the pending pin drops to 0; otherwise it gets pin 0 and no scroll.
        val pinned = if (shouldOpen) pendingPinCommentId else 0L
        if (shouldOpen) pendingPinCommentId = 0L
        commentHandler.refreshComments(
            pinCommentId = pinned,
            scrollToTop = shouldOpen,
        )
    }

    private fun toggleLike() {
        val snapshot = uiState.value
        // Uses the work id from the state, falling back to videoItem; if neither is present,
        // nothing is sent.
        val workId = snapshot.work?.id ?: snapshot.videoItem?.workId ?: return
        // The videoItem's flag wins when present; with neither flag set, the work is treated as
        // not liked.
        val currentlyLiked = snapshot.videoItem?.isLiked ?: snapshot.work?.liked == true
        viewModelScope.launch {
            val nextLiked = !currentlyLiked
            val dto = MediaWorkLikeDto(mediaWorkId = workId, liked = nextLiked)
            when (val res = recreationRepository.likeMediaWork(dto)) {
                is ResultWrapper.Success -> {
                    // The count comes from the snapshot taken before the request, preferring work
                    // over videoItem; unliking at 0 gives -1, which is clamped to 0.
                    val nextCount = ((snapshot.work?.likeCount ?: snapshot.videoItem?.likeCount ?: 0) + if (nextLiked) 1 else -1)
                        .coerceAtLeast(0)
                    val nextVideoItem = snapshot.videoItem?.copy(likeCount = nextCount, isLiked = nextLiked)
                    updateState {
                        it.copy(
                            work = it.work?.copy(likeCount = nextCount, liked = nextLiked),
                            videoItem = nextVideoItem,
                        )
                    }
                    // Other screens listening for this event receive the new flag and count; on
                    // failure the state is left untouched and nothing is posted.
                    FlowBus.post(
                        MediaWorkLikeEvent(
                            workId = workId,
                            liked = nextLiked,
                            likeCount = nextCount
                        )
                    )
                }
                is ResultWrapper.Failure -> Unit
            }
        }
    }

    private fun toggleCollect() {
        val snapshot = uiState.value
        val workId = snapshot.work?.id ?: snapshot.videoItem?.workId ?: return
        val currentlyCollected = snapshot.videoItem?.isCollected ?: snapshot.work?.collected == true
        viewModelScope.launch {
            // The same call is made whether collecting or uncollecting; the direction is decided
            // only by the local flag captured before the request.
            when (val res = userRepository.updateUserRemark(
                4,
                workId.toString(),
            )) {
                is ResultWrapper.Success -> {
                    val nextCollected = !currentlyCollected
                    // For example, collected with collectCount 3 gives 2 and collected=false;
                    // uncollected with 0 gives 1.
                    val nextCount = ((snapshot.work?.collectCount ?: snapshot.videoItem?.collectCount ?: 0) + if (currentlyCollected) -1 else 1)
                        .coerceAtLeast(0)
                    updateState {
                        it.copy(
                            work = it.work?.copy(
                                collectCount = nextCount,
                                collected = nextCollected,
                            ),
                            videoItem = it.videoItem?.copy(
                                collectCount = nextCount,
                                isCollected = nextCollected,
                            ),
                        )
                    }
                    ToastUtils.show(if (!currentlyCollected) "收藏成功" else "取消收藏")
                }
                is ResultWrapper.Failure -> Unit
            }
        }
    }

    private fun toggleFollow() {
        val snapshot = uiState.value
        val targetUserId = snapshot.work?.userId ?: snapshot.videoItem?.userId ?: return
        // The raw status on work is tried first, then the videoItem's status.
        val currentFollowState = VideoFeedFollowStatus.fromRaw(snapshot.work?.followStatus)
            ?: snapshot.videoItem?.followStatus
        // Own works and works with an unknown status never trigger a request.
        if (currentFollowState == VideoFeedFollowStatus.SELF || currentFollowState == null) {
            return
        }

        viewModelScope.launch {
            when (val result = userRepository.fetchUserFollowCount(targetUserId.toInt())) {
                is ResultWrapper.Success -> {
                    // The next status is derived from the API response together with the status
                    // captured before the call, then stored through setFollowStatus.
                    val nextFollowState = resolveFollowStatusFromApi(
                        fromApi = result.data,
                        current = currentFollowState,
                    )
                    setFollowStatus(nextFollowState)
                }

                is ResultWrapper.Failure -> Unit
            }
        }
    }

    /**
     * Re-fetches the detail to refresh the counters; on failure the current state stays as it is.
     */
    fun refreshDetailForComments(postLikeSync: Boolean) {
        if (workId <= 0L) return
        viewModelScope.launch {
            when (val refresh = recreationRepository.fetchMediaWorkDetail(workId)) {
                is ResultWrapper.Success -> {
                    val detail = refresh.data
                    syncWorkDetail(detail, postLikeSync)
                }
                is ResultWrapper.Failure -> Unit
            }
        }
    }

    fun showComments(shouldPin: Boolean = true) {
        val snapshot = uiState.value
        // If the sheet is already open, only the error state is cleared, and even that is skipped
        // while composing.
        if (snapshot.isCommentSheetShown) {
            if (!snapshot.commentState.isComposing) {
                commentHandler.clearErrorState()
            }
            return
        }
        // The recommendation list is cleared first, so the detail sheet content is not kept
        // alongside the comment sheet.
        dismissDetailSheet()
        // Seeds the handler with the known count, preferring work over videoItem, so a total shows
        // before the list loads.
        val totalBefore = snapshot.work?.commentCount?.toLong()
            ?: snapshot.videoItem?.commentCount
            ?: 0L
        updateState {
            it.copy(
                isCommentSheetShown = true
            )
        }
        commentHandler.setCommentTotal(totalBefore)
        // The pin is consumed here, so reopening the sheet later loads comments without it.
        val pinned = pendingPinCommentId
        pendingPinCommentId = 0L

        commentHandler.refreshComments(
            pinCommentId = pinned,
        )

        // The default path also re-fetches the detail and broadcasts like state; loadDetail passes
        // false because it has just fetched.
        if (shouldPin) {
            refreshDetailForComments(postLikeSync = true)
        }
    }

    private fun resetCommentsState() {
        commentHandler.resetCommentState()
        // Only the sheet flag and isComposing change; everything else in commentState stays as it
        // was.
        updateState { it.clearCommentSection() }
    }

    private fun WorkDetailsUiState.clearCommentSection(): WorkDetailsUiState {
        return copy(
            isCommentSheetShown = false,
            commentState = commentState.copy(isComposing = false),
        )
    }

    private fun resetAndRefresh() {
        // Opening the detail sheet closes the comment sheet and resets its state before the
        // recommendations reload.
        resetCommentsState()
        detailSheetHandler.reloadRecommend()
    }

    fun publishWorkUpdate(detail: MediaWorkVO) {
        // Falls back to the screen's workId when the detail has no id, and posts nothing if
        // neither is usable; a null liked becomes false and a null count becomes 0.
        val id = detail.id ?: workId.takeIf { it > 0 } ?: return
        FlowBus.post(
            MediaWorkLikeEvent(
                workId = id,
                liked = detail.liked == true,
                likeCount = detail.likeCount ?: 0
            )
        )
    }

    fun updateLoading(isVideoBuffering: Boolean) {
        // Changes only the buffering flag, leaving isLoading and basUiState as they are.
        updateState {
            it.copy(isVideoBuffering = isVideoBuffering)
        }
    }

    private fun updateCommentState(transform: (MediaWorkCommentUiState) -> MediaWorkCommentUiState) {
        // Passed to the comment handler as its updateState, so every handler change goes through
        // this ViewModel's updateState.
        updateState { it.copy(commentState = transform(it.commentState)) }
    }

    private fun updateDetailSheetState(
        transform: (VideoFeedDetailSheetUiState) -> VideoFeedDetailSheetUiState,
    ) {
        updateState { it.copy(detailSheetState = transform(it.detailSheetState)) }
    }

    /**
     * 删除当前作品。
     * 成功后通过 FlowBus 发送 MediaWorkDeleteEvent，并发出 WorkDeleted 事件。
     */
    fun deleteWork() {
        val snapshot = uiState.value
        if (workId <= 0L) return
        if (!snapshot.isOwnWork) return   // 非本人不允许删除
        // isDeleting is set inside the coroutine and cleared on both outcomes, so a second confirm
        // while a request is running is ignored.
        if (snapshot.isDeleting) return
        viewModelScope.launch {
            updateState { it.copy(isDeleting = true) }
            when (recreationRepository.deleteMediaWork(workId)) {
                is ResultWrapper.Success -> {
                    updateState { it.copy(isDeleting = false) }
                    FlowBus.post(MediaWorkDeleteEvent(workId))
                    ToastUtils.show("作品已删除")
                    // The toast and the bus event happen before the screen receives WorkDeleted
                    // through workDetailEvent.
                    eventChannel.send(WorkDetailsState.WorkDeleted)
                }
                is ResultWrapper.Failure -> {
                    updateState { it.copy(isDeleting = false) }
                    ToastUtils.show("作品删除失败")
                }
            }
        }
    }

    fun resolveContentState(
        detail: MediaWorkVO,
        videoItem: VideoFeedItemUiModel?,
    ): BasUiState {
        // A video (type 2) needs a mapped videoItem, otherwise it is treated as unavailable; type
        // 1 always shows content; every other type gets the unsupported empty state.
        return when (detail.mediaType) {
            2 -> {
                videoItem?.let {
                    BasUiState.DefaultBasUiState
                } ?: BasUiState.EmptyState(
                    "视频资源不可用～",
                    ColorPalette.stateColor(),
                )
            }
            1 -> BasUiState.DefaultBasUiState

            else -> BasUiState.EmptyState(
                "暂不支持该类型作品～",
                ColorPalette.stateColor(),
            )
        }
    }

    fun onCommentClicked() {
        val mediaType = uiState.value.work?.mediaType
        // Works other than type 1 open the comment sheet; type-1 works keep their comments bound
        // through bindCommentState, so the tap only clears the error state.
        if (mediaType != 1) {
            showComments()
        } else {
            commentHandler.clearErrorState()
        }
    }
}
