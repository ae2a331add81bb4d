/*
 * Drives a vertically paged short-video feed split into voice-type tabs, keeping a separate item
 * cache per tab and mirroring the selected tab's loading and empty/error flags into the top-level
 * UI state. Intents arrive through onEvent and go to paging, like/collect/follow actions,
 * navigation effects, or two helper handlers for the comment sheet and the detail sheet. Those
 * handlers hold no state of their own here: they read and write their slice of the shared state
 * through callbacks. Paging guards against stale results by recording a tab's refresh epoch before
 * each request and checking it again when the response arrives.
 */
package com.solvotor.recreation.ui.videofeed

import android.content.Context
import androidx.lifecycle.viewModelScope
import api.AppConfigApi
import api.MediaWorkService
import api.UserService
import app.carousel.BasUiState
import app.theme.ColorPalette
import app.videofeed.NetworkConcurrency
import event.MediaWorkLikeEvent
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.isCertificationApproved
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.recreation.ui.comment.MediaWorkCommentHandler
import com.solvotor.recreation.ui.comment.MediaWorkCommentUiState
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel
import com.solvotor.recreation.ui.videofeed.model.VoiceType
import com.solvotor.recreation.ui.videofeed.model.resolveFollowStatusFromApi
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import mapper.VideoFeedItemMapper
import com.solvotor.recreation.ui.videofeed.ReferenceItem as VideoFeedIntent

@HiltViewModel
class VideoFeedViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val recreationRepository: MediaWorkService,
    private val userRepository: UserService,
    private val appConfigRepository: AppConfigApi,
) : BaseViewModel<VideoFeedUiState, VideoFeedIntent>() {

    /**
     * Page size sent with every list request; it is passed to the service as a string.
     */
    private val pageSize = 10

    /**
     * The callbacks read the current item and comment state lazily, so the handler always acts on
     * whatever work is on screen when it runs. This property must stay above the init block,
     * because Kotlin runs initializers in declaration order and init already calls into this
     * handler.
     */
    private val commentHandler = MediaWorkCommentHandler(
        repository = recreationRepository,
        scope = viewModelScope,
        getMediaWorkId = { getCurrentWorkId() },
        getState = { getCurrentCommentState() },
        updateState = { transform -> updateCommentStateFor(transform) },
        onCountChanged = { count -> onCommentCountChanged(count) },
    )

    /**
     * Like the comment handler, this one reaches its state only through these callbacks, so every
     * change it makes goes through updateState.
     */
    private val detailSheetHandler = VideoFeedDetailSheetHandler(
        repository = recreationRepository,
        scope = viewModelScope,
        getWorkId = { getCurrentWorkIdForDetail() },
        getState = { getCurrentDetailState() },
        updateState = { transform -> updateDetailStateFor(transform) },
    )

    init {
        // Seeds preloadCount from the current network level before the first load, so that
        // prefetch sizing is in place once items arrive.
        updateState {
            it.copy(
                preloadCount = NetworkConcurrency.getNetworkLevel(context = appContext),
            )
        }
        onEvent(VideoFeedIntent.LoadInitial)
        viewModelScope.launch {
            commentHandler.filterByUser(UserUtil.getUserId().toInt().toString())
        }
    }

    override fun createInitialState() = VideoFeedUiState()

    /**
     * Reads the flow's value each time it is called, so a value read before a coroutine suspends
     * can be out of date by the time the coroutine resumes.
     */
    private val currentState: VideoFeedUiState get() = uiState.value

    internal fun getRecreationRepository(): MediaWorkService = recreationRepository

    private fun getCurrentWorkId(): Long? = currentState.currentItem?.workId

    private fun getCurrentCommentState(): MediaWorkCommentUiState = currentState.commentState

    private fun updateCommentStateFor(transform: (MediaWorkCommentUiState) -> MediaWorkCommentUiState) {
        updateState { it.copy(commentState = transform(it.commentState)) }
    }

    private fun onCommentCountChanged(count: Long) {
        val voiceType = currentState.selectedVoiceType
        // Uses the tab that is selected when the handler reports the new count, not the tab that
        // was selected when the comment request was made.
        updateState(ItemTimestampUpdater(voiceType, count))
    }

    private fun getCurrentWorkIdForDetail(): Long? = currentState.currentItem?.workId

    private fun getCurrentDetailState(): VideoFeedDetailSheetUiState = currentState.detailSheetState

    private fun updateDetailStateFor(
        transform: (VideoFeedDetailSheetUiState) -> VideoFeedDetailSheetUiState,
    ) {
        updateState { it.copy(detailSheetState = transform(it.detailSheetState)) }
    }

    fun removeRecommendItem(workId: Long) {
        detailSheetHandler.removeRecommendItem(workId)
    }

    fun onDetailEvent(event: MediaWorkLikeEvent) {
        detailSheetHandler.applyLikeEvent(event)
    }

    /**
     * Clears the handler's comment data and closes the sheet together, so a reopened sheet does
     * not start in compose mode.
     */
    fun resetComments() {
        commentHandler.resetCommentState()
        updateState { state ->
            state.copy(
                isCommentSheetShown = false,
                commentState = state.commentState.copy(isComposing = false),
            )
        }
    }

    fun dismissDetailSheet() {
        detailSheetHandler.clearRecommend()
    }

    /**
     * Loads the next page only when the tab has a cache, more pages exist, no load or refresh is
     * running, and the tab is in its default (non-empty, non-error) display state. For example,
     * with pageNo 2 the request asks for page 3.
     */
    private fun loadMore() {
        val state = currentState
        val voiceType = state.selectedVoiceType
        val cache = state.tabCaches[voiceType] ?: return
        if (!cache.canLoadMore || cache.isLoadingMore || cache.isRefreshing) return
        if (cache.basUiState != BasUiState.DefaultBasUiState) return
        viewModelScope.launch {
            updateState(LoadMoreStartUpdater(voiceType))
            loadPage(
                voiceType = voiceType,
                pageNum = cache.pageNo + 1,
                isRefresh = false,
            )
        }
    }

    /**
     * Closes the comment sheet and clears buffering as part of the tab switch, so that no sheet or
     * buffering flag from the old tab carries over.
     */
    private fun switchTabState(voiceType: VoiceType) {
        updateState { state ->
            state.copy(
                selectedVoiceType = voiceType,
                isCommentSheetShown = false,
                commentState = state.commentState.copy(isComposing = false),
                isVideoBuffering = false,
            )
        }
    }

    /**
     * Copies the selected tab's isLoading and basUiState into the top-level state. A tab without a
     * cache falls back to VideoFeedTabCache defaults.
     */
    private fun syncTabState() {
        updateState { state ->
            val tabState = state.tabCaches[state.selectedVoiceType] ?: VideoFeedTabCache()
            state.copy(
                isLoading = tabState.isLoading,
                basUiState = tabState.basUiState,
            )
        }
    }

    private fun toggleCollect() {
        val current = currentState.currentItem ?: return
        // Read before the request, so the result lands on the tapped work even after a swipe.
        val voiceType = currentState.selectedVoiceType
        viewModelScope.launch {
            userRepository.updateUserRemark(4, current.workId.toString())
                .doProcessResult(
                    onSuccess = {
                        val isCurrentlyCollected = current.isCollected
                        updateState(CollectToggleUpdater(voiceType, current.workId, !isCurrentlyCollected))
                        ToastUtils.showToast(if (!isCurrentlyCollected) "收藏成功" else "取消收藏")
                    },
                    onFailure = {
                    },
                )
        }
    }

    /**
     * Does nothing when the item has no user or follow status, or when the item belongs to the
     * current user (SELF). Only a successful response updates the status, resolved from the API
     * data and the status at tap time.
     */
    private fun toggleFollow() {
        val item = currentState.currentItem ?: return
        val userId = item.userId ?: return
        val followStatus = item.followStatus
        if (followStatus == null || followStatus == VideoFeedFollowStatus.SELF) return
        // Read before the request, so the result lands on the tapped work even after a swipe.
        val voiceType = currentState.selectedVoiceType
        viewModelScope.launch {
            val result = userRepository.fetchUserFollowCount(userId.toInt())
            if (result is ResultWrapper.Success) {
                val resolvedStatus = resolveFollowStatusFromApi(result.data, followStatus)
                updateState(FollowStatusUpdater(voiceType, item.workId, resolvedStatus))
            }
        }
    }

    /**
     * Returns the item at currentIndex plus offset. While the tab is not ready and holds more than
     * one item, the index wraps: with 5 items, index 0 and offset -1 give floorMod(-1, 5) = 4.
     * Otherwise an index out of range returns null.
     */
    fun getItemAt(offset: Int): VideoFeedItemUiModel? {
        val state = currentState
        if (state.currentItems.isEmpty()) return null
        val index = if (!state.currentTabReady && state.currentItems.size > 1) {
            Math.floorMod(state.currentIndex + offset, state.currentItems.size)
        } else {
            state.currentIndex + offset
        }
        return state.currentItems.getOrNull(index)
    }

    /**
     * Gathers the previous, current and upcoming video URLs. The Set removes duplicates, which
     * happens when wrapping makes several offsets land on the same item, for example with only two
     * items.
     */
    fun collectPrefetchUrls(): Set<String> {
        val state = currentState
        if (state.currentItems.isEmpty()) return emptySet()
        val results = mutableSetOf<String>()
        getItemAt(-1)?.videoUrl?.let(results::add)
        getItemAt(0)?.videoUrl?.let(results::add)
        getPrefetchUrlList().forEach { url ->
            results.add(url)
        }
        return results
    }

    /**
     * Runs at most once per tab, based on hasLoadedOnce. It publishes the loading flags before the
     * request and reads the network level again, because conditions may have changed since init.
     */
    fun loadInitialIfNeeded(voiceType: VoiceType) {
        val tabState = currentState.tabCaches[voiceType] ?: VideoFeedTabCache()
        if (tabState.hasLoadedOnce) return
        viewModelScope.launch {
            updateState(InitialLoadStartUpdater(voiceType))
            publishTabState()
            updateState { state ->
                state.copy(
                    preloadCount = NetworkConcurrency.getNetworkLevel(context = appContext),
                )
            }
            loadPage(voiceType = voiceType, pageNum = 1, isRefresh = true)
        }
    }

    suspend fun loadPage(
        voiceType: VoiceType,
        pageNum: Int,
        isRefresh: Boolean,
    ) {
        // The epoch is captured before the request. A refresh started during the request changes
        // it, and the check below then treats this response as stale.
        val requestEpoch = currentState.tabCaches[voiceType]?.refreshEpoch ?: 0

        recreationRepository.fetchRecommendMediaWorkList(
            voiceType.apiValue,
            pageNum.toString(),
            pageSize.toString(),
        ).doProcessResult(
            onSuccess = { response ->
                val tabState = currentState.tabCaches[voiceType] ?: VideoFeedTabCache()

                // A refresh started after this request: drop the stale page
                if (!isRefresh) {
                    // Only load-more results can be stale. A refresh result always replaces the
                    // list, so the refresh path skips this check.
                    if (tabState.isRefreshing || tabState.refreshEpoch != requestEpoch) {
                        updateState(ResetTabStateUpdater(voiceType))
                        return@doProcessResult
                    }
                }

                val newItems = response.list.mapNotNull {
                    VideoFeedItemMapper.toUiModel(it)
                }
                val mergedItems: List<VideoFeedItemUiModel> =
                    if (isRefresh) newItems else tabState.items + newItems
                val total = response.total
                val nextState = if (mergedItems.isEmpty()) {
                    BasUiState.EmptyState()
                } else BasUiState.DefaultBasUiState
                updateState(TabPageLoadedUpdater(voiceType, isRefresh, mergedItems, total,  newItems, tabState, pageNum, nextState))
                publishTabState()
            },
            onFailure = {
                val tabState = currentState.tabCaches[voiceType] ?: VideoFeedTabCache()

                if (!isRefresh) {
                    // A failed load-more that a refresh has overtaken only clears the tab's flags
                    // and leaves the refreshed content and its error state alone.
                    if (tabState.isRefreshing || tabState.refreshEpoch != requestEpoch) {
                        updateState(ResetTabFlagsUpdater(voiceType))
                        return@doProcessResult
                    }
                }

                updateState(EmptyStateUpdater(voiceType, tabState, this@VideoFeedViewModel))
                publishTabState()
            },
        )
    }

    /**
     * Ignores indexes outside the list. The remaining count uses the list size from before the
     * update: with 10 items and index 6, remaining = 9 - 6 = 3, which triggers LoadMore.
     */
    fun onPageSelected(index: Int) {
        val state = currentState
        if (index < 0 || index >= state.currentItems.size) return
        updateState(TabIndexUpdater(state.selectedVoiceType, index))
        updateState { it.copy(isCommentSheetShown = false) }
        dismissDetailSheet()
        commentHandler.resetCommentState()
        val remaining = state.currentItems.lastIndex - index
        if (remaining <= 3) {
            onEvent(VideoFeedIntent.LoadMore)
        }
    }

    fun setFeedActive(active: Boolean) {
        updateState { it.copy(isVideoBuffering = active) }
    }

    /**
     * Selecting the tab that is already selected does nothing. The order matters: sheets are
     * cleared first, the tab is switched, and publishTabState mirrors the new tab's flags before
     * any initial load starts.
     */
    fun onTabSelected(voiceType: VoiceType) {
        if (voiceType == currentState.selectedVoiceType) return
        commentHandler.resetCommentState()
        dismissDetailSheet()
        switchTabState(voiceType)
        publishTabState()
        loadInitialIfNeeded(voiceType)
    }

    /**
     * A second tap while the sheet is open only clears errors, and only when not composing. On
     * open, the cached comment count shows at once, and the detail refresh then replaces it with
     * the server count.
     */
    fun onCommentButtonClick() {
        val state = currentState
        if (state.isCommentSheetShown) {
            if (!state.commentState.isComposing) {
                commentHandler.clearErrorState()
            }
            return
        }
        dismissDetailSheet()
        updateState { it.copy(isCommentSheetShown = true) }
        val item = state.currentItem
        commentHandler.setCommentTotal(item?.commentCount ?: 0L)
        commentHandler.refreshComments()
        refreshCurrentItemDetailForCommentSheet()
    }

    fun onCommentSheetClosed() {
        resetComments()
        detailSheetHandler.reloadRecommend()
    }
    /**
     * Collects URLs for offsets 1 through preloadCount. Offsets that fall past the list yield null
     * and are dropped, unless the list wraps.
     */
    fun getPrefetchUrlList(): List<String> {
        val state = currentState
        if (state.currentItems.isEmpty()) return emptyList()
        return (1..state.preloadCount).mapNotNull { offset ->
            getItemAt(offset)?.videoUrl
        }
    }

    fun refreshCurrentItemDetailForCommentSheet() {
        val item = currentState.currentItem ?: return
        val workId = item.workId
        viewModelScope.launch {
            recreationRepository.fetchMediaWorkDetail(workId).doProcessResult(
                onSuccess = { detail ->
                    val likeCount = detail.likeCount?.toInt() ?: 0
                    val isLiked = detail.liked ?: false
                    val collectCount = detail.collectCount?.toInt() ?: 0
                    val isCollected = detail.collected ?: false
                    val commentCount = detail.commentCount?.toLong() ?: 0L
                    val voiceType = currentState.selectedVoiceType
                    updateState(
                        CommentSheetItemUpdater(
                            voiceType = voiceType,
                            likeCount = likeCount,
                            isLiked = isLiked,
                            collectCount = collectCount,
                            isCollected = isCollected,
                            commentCount = commentCount,
                        ),
                    )
                    commentHandler.setCommentTotal(commentCount)
                },
                onFailure = {
                },
            )
        }
    }

    /**
     * Does nothing when the tab has no cache yet or a refresh is already running. Starting the
     * refresh updates the tab's state before the page-1 request begins.
     */
    fun refreshCurrentTab() {
        val voiceType = currentState.selectedVoiceType
        val tabState = currentState.tabCaches[voiceType] ?: return
        if (tabState.isRefreshing) return
        viewModelScope.launch {
            updateState(RefreshTabStartUpdater(voiceType))
            loadPage(voiceType = voiceType, pageNum = 1, isRefresh = true)
        }
    }

    /**
     * Unlike refresh, retry has no guard and always restarts page 1, publishing the loading flags
     * first so the retry state is visible at once.
     */
    fun retryCurrentTab() {
        val voiceType = currentState.selectedVoiceType
        viewModelScope.launch {
            updateState(RetryTabStartUpdater(voiceType))
            publishTabState()
            loadPage(voiceType = voiceType, pageNum = 1, isRefresh = true)
        }
    }

    fun publishTabState() {
        syncTabState()
    }

    /**
     * Reads the current item before launching, so the like applies to the work that was on screen
     * at tap time.
     */
    fun toggleLike() {
        val item = currentState.currentItem ?: return
        viewModelScope.launch {
            toggleLike(current = item)
        }
    }

    /**
     * Applies the transform to the selected tab, as read at the time of the call.
     */
    fun updateCurrentItem(transform: (VideoFeedItemUiModel) -> VideoFeedItemUiModel) {
        val voiceType = currentState.selectedVoiceType
        updateState(ItemMapUpdater(voiceType, transform))
    }

    fun updateTabCache(voiceType: VoiceType, transform: (VideoFeedTabCache) -> VideoFeedTabCache) {
        updateState(TabStateApplier(voiceType, transform))
    }

    override fun onEvent(event: VideoFeedIntent) {
        when (event) {
            is VideoFeedIntent.LoadInitial -> loadInitialIfNeeded(currentState.selectedVoiceType)
            is VideoFeedIntent.LoadMore -> loadMore()
            is VideoFeedIntent.Refresh -> refreshCurrentTab()
            is VideoFeedIntent.Retry -> retryCurrentTab()
            is VideoFeedIntent.OnPageChanged -> onPageSelected(event.index)
            is VideoFeedIntent.OnVoiceTypeSelected -> onTabSelected(event.voiceType)
            is VideoFeedIntent.OnLikeClick -> toggleLike()
            is VideoFeedIntent.OnCollectClick -> toggleCollect()
            is VideoFeedIntent.OnFollowClick -> toggleFollow()
            is VideoFeedIntent.OnAddClick -> handleAddClick()
            is VideoFeedIntent.OpenCommentSheet -> onCommentButtonClick()
            is VideoFeedIntent.CloseCommentSheet -> resetComments()
            is VideoFeedIntent.OpenDetailSheet -> onCommentSheetClosed()
            is VideoFeedIntent.CloseDetailSheet -> dismissDetailSheet()
            is VideoFeedIntent.RetryDetailSheetRecommend -> detailSheetHandler.retryRecommend()
            is VideoFeedIntent.ToggleDetailSheetRecommendLike ->
                detailSheetHandler.toggleRecommendLike(event.item)
            is VideoFeedIntent.StartCompose -> commentHandler.clearErrorState()
            is VideoFeedIntent.UpdateComposeText -> commentHandler.updateComposeText(event.text)
            is VideoFeedIntent.CancelCompose -> commentHandler.resetDraft()
            is VideoFeedIntent.SendComment -> commentHandler.sendComment()
            is VideoFeedIntent.StartReply -> commentHandler.setReplyTarget(event.target)
            is VideoFeedIntent.LoadMoreComments -> commentHandler.loadMoreComments()
            is VideoFeedIntent.LoadReplies -> commentHandler.loadReplies(event.parentId)
            is VideoFeedIntent.LoadMoreReplies -> commentHandler.loadMoreReplies(event.parentId)
            is VideoFeedIntent.ToggleCommentLike -> commentHandler.toggleCommentLike(event.commentId, event.liked)
            is VideoFeedIntent.DeleteComment -> commentHandler.deleteComment(event.commentId, event.parentId)
        }
    }

    /**
     * When the config service reports no update, the user goes straight to posting. Otherwise the
     * certification status decides the route: approved users post, other users go to certification
     * with the audit status, and a failed check opens certification with no known status.
     */
    fun handleAddClick() {
        viewModelScope.launch {
            if (!appConfigRepository.hasUpdate()) {
                sendEffect(VideoFeedNavEvent.NavigateToWorkPost)
                return@launch
            }
            userRepository.fetchCertificationStatus().doProcessResult(
                onSuccess = { response ->
                    if (response.isCertificationApproved()) {
                        sendEffect(VideoFeedNavEvent.NavigateToWorkPost)
                    } else {
                        sendEffect(VideoFeedNavEvent.NavigateToCertification(knownAuditStatus = response?.auditStatus))
                    }
                },
                onFailure = {
                    sendEffect(VideoFeedNavEvent.NavigateToCertification())
                },
            )
        }
    }
}

/**
 * Inline, so both lambdas run in the caller's coroutine and may call suspend functions. A labeled
 * return such as return@doProcessResult ends only the lambda, not the calling function.
 */
private inline fun <T> ResultWrapper<T>.doProcessResult(onSuccess: (T) -> Unit, onFailure: (ResultWrapper.Failure) -> Unit) {
    when (this) {
        is ResultWrapper.Success -> onSuccess(data)
        is ResultWrapper.Failure -> onFailure(this)
    }
}
