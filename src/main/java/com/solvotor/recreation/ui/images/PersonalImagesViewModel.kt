/*
 * Drives a user's personal image page: the profile header, the album grid and a paged list of
 * related works, all kept in one immutable PersonalImagesUiState that is replaced through
 * updateState. Construction reads the target user and owner flag from saved state and immediately
 * dispatches LoadInitial. LoadInitial resolves whether the viewer is looking at their own page,
 * then loads the profile, the albums and the first page of works. Later UI events go through
 * onEvent, and each call either launches a repository request or edits state directly. Paging
 * depends on relatedWorksPage and the request state, so load-more and refresh are gated by
 * canLoadMoreRelatedWorks and canRefreshRelatedWorks.
 */
package com.solvotor.recreation.ui.images

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.MediaWorkService
import api.UserService
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.common.model.vo.UseInfoVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.videofeed.model.resolveFollowStatusFromApi
import com.solvotor.ui.widget.ListState as LoadState
import dagger.hilt.android.lifecycle.HiltViewModel
import event.MediaWorkLikeEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.carousel.BasUiState
import app.theme.ColorPalette

@HiltViewModel
class PersonalImagesViewModel @Inject constructor(
    private val recreationRepository: MediaWorkService,
    private val userRepository: UserService,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<PersonalImagesUiState, ImagesEvent>() {

    private companion object {
        /**
         * Used both as the requested page size and as the full-page threshold in hasMorePages when
         * the server reports no total.
         */
        const val PAGE_SIZE = 12
    }

    /**
     * Missing keys fall back to false and 0, and 0 later counts as "no user" in every guard that
     * checks currentUserId <= 0.
     */
    private val isOwner: Boolean = savedStateHandle.get<Boolean>("extra_is_owner") ?: false
    private val userId: Long = savedStateHandle.get<Long>("extra_user_id") ?: 0L

    /**
     * Starts as the navigation id but may be replaced by the logged-in user's id in LoadInitial,
     * so all requests use this field rather than userId.
     */
    private var currentUserId: Long = userId
    private var isSelf: Boolean = isOwner
    /**
     * Holds the last page that loaded successfully, so a failed load-more asks for the same next
     * page again on the following attempt.
     */
    private var relatedWorksPage: Int = 1
    private val relatedWorksPageSize: Int = PAGE_SIZE

    init {
        // The navigation values are written into state before LoadInitial runs, so the UI has them
        // even before any request finishes.
        updateState {
            it.copy(
                isOwner = isOwner,
                userId = userId
            )
        }
        onEvent(ImagesEvent.LoadInitial)
    }

    override fun createInitialState(): PersonalImagesUiState {
        return PersonalImagesUiState()
    }

    override fun onEvent(event: ImagesEvent) {
        when (event) {
            ImagesEvent.LoadInitial -> {
                viewModelScope.launch {
                    val loginUserId = UserUtil.getUserId().toLong()
                    // The page counts as the viewer's own when the owner flag was passed, or when
                    // a positive userId equals the logged-in id. For example, userId 0 with
                    // isOwner false is never self.
                    isSelf = isOwner || (userId > 0 && userId == loginUserId)
                    // An own page opened without an id falls back to the logged-in user's id, so
                    // the album and works requests have a target.
                    if (isSelf && currentUserId <= 0) {
                        currentUserId = loginUserId
                    }
                    // Only isOwner changes here. The state's userId keeps the navigation value
                    // even when currentUserId was replaced above.
                    updateState {
                        it.copy(
                            isOwner = isSelf,
                            userId = it.userId
                        )
                    }
                    if (isSelf) {
                        // This call is awaited inside the coroutine, so a cached owner profile is
                        // applied before loadAlbumList checks totalViewCount.
                        loadOwnerProfileFromCache()
                    } else {
                        loadGuestUserProfile()
                    }
                    loadAlbumList()
                    loadRelatedWorks(isInitial = true)
                    if (!isSelf && currentUserId > 0) {
                        recreationRepository.isMediaWorkLiked(currentUserId)
                    }
                }
            }

            ImagesEvent.OnPublishSuccess -> refreshAfterPublish()
            is ImagesEvent.OnAlbumsReordered -> updateImageList(event.albums)
            is ImagesEvent.OnAlbumDeleted -> deleteAlbum(event.albumId)
            ImagesEvent.OnRefreshRelatedWorks -> {
                // Refresh is dropped while a refresh or load-more is already running, so two
                // page-1 requests never race each other.
                if (canRefreshRelatedWorks()) {
                    loadRelatedWorks(isRefresh = true)
                }
            }

            ImagesEvent.OnLoadMoreRelatedWorks -> {
                if (canLoadMoreRelatedWorks()) {
                    loadRelatedWorks(isLoadMore = true)
                }
            }

            ImagesEvent.OnFollowClick -> toggleFollow()
            ImagesEvent.OnCollectClick -> toggleCollect()
            is ImagesEvent.OnLikeClick -> toggleLike(event.item)
        }
    }

    /** 从相关作品中移除指定作品，并同步总数与空状态 */
    fun removeRelatedWork(workId: Long) {
        // Returns early when the id is absent, so no state is emitted for a no-op removal.
        if (uiState.value.relatedWorks.none { it.id == workId }) return
        updateState { state ->
            val remaining = state.relatedWorks.filter { it.id != workId }
            // The total is lowered by the number of entries actually removed. For example, a total
            // of 5 with one matching entry becomes 4, and coerceAtLeast keeps an unknown total of
            // 0 from going negative.
            val removedCount = state.relatedWorks.size - remaining.size
            state.copy(
                relatedWorks = remaining,
                relatedWorksTotal = (state.relatedWorksTotal - removedCount).coerceAtLeast(0L),
                relatedWorksViewState = if (remaining.isEmpty()) {
                    // The empty message depends on the state's isOwner, which LoadInitial has set
                    // to the resolved isSelf value.
                    BasUiState.EmptyState(
                        message = if (state.isOwner) "暂无相关作品，快去发布自己的作品吧～" else "暂无作品～",
                        textColor = ColorPalette.hintTextColor()
                    )
                } else {
                    BasUiState.DefaultBasUiState
                }
            )
        }
    }

    /** 同步外部点赞事件到相关作品列表 */
    fun applyLikeEvent(event: MediaWorkLikeEvent) {
        // Only entries whose id equals event.workId take the event's count and liked flag. If no
        // entry matches, the list is rebuilt unchanged.
        updateState { state ->
            state.copy(
                relatedWorks = state.relatedWorks.map {
                    if (it.id == event.workId) {
                        it.copy(likeCount = event.likeCount, liked = event.liked)
                    } else {
                        it
                    }
                }
            )
        }
    }

    /** 加载中、刷新中或已无更多数据时不再加载更多 */
    fun canLoadMoreRelatedWorks(): Boolean {
        val state = uiState.value
        val requestState = state.relatedWorksRequestState
        // These four request states mean a request is in flight or the end has been reached, so
        // any of them blocks load-more regardless of counts.
        if (requestState == LoadState.LoadMoreState.LoadingMore ||
            requestState == LoadState.RefreshState.Refreshing ||
            requestState == LoadState.LoadMoreState.LoadMoreNoMoreData ||
            requestState == LoadState.RefreshState.RefreshNoMore
        ) {
            return false
        }
        // A total of 0 or less is treated as unknown and allows loading. Otherwise loading
        // continues while fewer items are held than the total, e.g. 24 of 30 returns true and 30
        // of 30 returns false.
        return state.relatedWorksTotal <= 0L || state.relatedWorks.size < state.relatedWorksTotal
    }

    fun canRefreshRelatedWorks(): Boolean {
        val requestState = uiState.value.relatedWorksRequestState
        return requestState != LoadState.LoadMoreState.LoadingMore &&
            requestState != LoadState.RefreshState.Refreshing
    }

    /** 使用新的相册列表更新界面，相册顺序未变时跳过 */
    fun updateImageList(list: List<PersonalImagesAlbumUiModel>) {
        // Only the sequence of album ids is compared. A list with the same ids in the same order
        // is skipped even if other fields of the items differ.
        val stableOutcome = uiState.value.albums.map { it.id } == list.map { it.id }
        if (stableOutcome) return
        updateState { applyImageList(list, it) }
    }

    private fun applyImageList(
        list: List<PersonalImagesAlbumUiModel>,
        state: PersonalImagesUiState
    ): PersonalImagesUiState {
        return state.copy(
            albums = list,
            albumViewState = if (list.isEmpty()) {
                // Uses the isSelf field instead of state.isOwner. LoadInitial keeps the two equal
                // once it has run.
                BasUiState.EmptyState(
                    message = if (isSelf) "暂无影像，快去发布自己的影像吧～" else "暂时没有影像～",
                    textColor = ColorPalette.hintTextColor()
                )
            } else {
                BasUiState.DefaultBasUiState
            }
        )
    }

    private fun showUserNotFound(state: PersonalImagesUiState): PersonalImagesUiState {
        // Sets only the album view. Profile fields and related works stay as they were.
        return state.copy(albumViewState = BasUiState.EmptyState(message = "用户不存在～"))
    }

    private fun showEmptyWorks(state: PersonalImagesUiState): PersonalImagesUiState {
        return state.copy(relatedWorksViewState = BasUiState.EmptyState(message = "暂无作品～"))
    }

    private fun applyUserProfile(user: UseInfoVO, state: PersonalImagesUiState): PersonalImagesUiState {
        return state.copy(
            avatarUrl = user.avatar.orEmpty(),
            nickname = user.nickname.orEmpty(),
            certifyTag = user.certifyNameOrEmpty(),
            totalViewCount = user.albumViewCount ?: state.totalViewCount
        )
    }

    /** 有总数时按已加载数量判断，否则看本页是否满页 */
    private fun hasMorePages(loadedCount: Int, pageCount: Int, total: Long): Boolean {
        // When the server gives a total, the merged count decides, e.g. 24 loaded of 25 means
        // more. Without a total, a full page of 12 means more and a short page of 7 means the end.
        if (total > 0L) {
            return loadedCount < total
        }
        return pageCount >= relatedWorksPageSize
    }

    private fun resolveLoadState(hasMore: Boolean, isRefresh: Boolean): LoadState {
        // Initial loads are passed in as refreshes, so the first page yields a Refresh state and
        // later pages yield LoadMore states.
        if (isRefresh && hasMore) {
            return LoadState.RefreshState.RefreshSuccess
        }
        if (isRefresh) {
            return LoadState.RefreshState.RefreshNoMore
        }
        if (hasMore) {
            return LoadState.LoadMoreState.LoadMoreSuccess
        }
        return LoadState.LoadMoreState.LoadMoreNoMoreData
    }

    private fun loadAlbumList() {
        // Without a valid user id, no request is made and the album area shows the not-found
        // message.
        if (currentUserId <= 0) {
            updateState { showUserNotFound(it) }
            return
        }
        viewModelScope.launch {
            updateState { it.copy(albumViewState = BasUiState.Loading) }
            val albums = recreationRepository.fetchMediaAlbums(currentUserId)
            if (albums is ResultWrapper.Success) {
                // Albums that toAlbumItem maps to null are dropped, so the displayed count can be
                // lower than the server's list size.
                val mapped = albums.data.mapNotNull { it.toAlbumItem() }
                // Album view counts are summed with nulls counted as 0. This sum is used only when
                // no positive total came from the profile.
                val total = albums.data.sumOf { it.viewCount ?: 0 }
                updateState {
                    it.copy(
                        totalViewCount = if (it.totalViewCount > 0) it.totalViewCount else total,
                        albums = mapped,
                        albumViewState = if (mapped.isEmpty()) {
                            BasUiState.EmptyState(
                                message = if (isSelf) "暂无影像，快去发布自己的影像吧～" else "暂时没有影像～",
                                textColor = ColorPalette.hintTextColor()
                            )
                        } else {
                            BasUiState.DefaultBasUiState
                        }
                    )
                }
            }
            if (albums is ResultWrapper.Failure) {
                // A null exception message becomes an empty string. The retry reference simply
                // calls loadAlbumList again.
                val message = albums.exception.message.orEmpty()
                updateState {
                    it.copy(
                        albumViewState = BasUiState.Error(
                            message = message,
                            textColor = ColorPalette.hintTextColor(),
                            onRetry = ::loadAlbumList
                        )
                    )
                }
            }
        }
    }

    private suspend fun loadOwnerProfileFromCache() {
        // When the cached user info is null, the profile fields are left unchanged.
        UserUtil.getUserInfo()?.let { user ->
            updateState { applyUserProfile(user, it) }
        }
    }

    private fun loadGuestUserProfile() {
        // A guest profile request needs a positive id, and the id is narrowed to Int for the user
        // service.
        if (currentUserId <= 0) return
        viewModelScope.launch {
            val result = userRepository.fetchUserInfo(
                currentUserId.toInt()
            )
            if (result is ResultWrapper.Success) {
                result.data?.let { user ->
                    updateState {
                        // Unlike applyUserProfile, the guest path also fills followStatus and
                        // isCollected. isCollected is true only when collected is exactly true.
                        it.copy(
                            avatarUrl = user.avatar.orEmpty(),
                            nickname = user.nickname.orEmpty(),
                            certifyTag = user.certifyNameOrEmpty(),
                            followStatus = VideoFeedFollowStatus.fromRaw(user.followStatus),
                            isCollected = user.collected == true,
                            totalViewCount = user.albumViewCount ?: it.totalViewCount
                        )
                    }
                }
            }
        }
    }

    private fun refreshAfterPublish() {
        // The page counter goes back to 1 before the refresh, matching the page-1 request that
        // loadRelatedWorks issues for a refresh.
        relatedWorksPage = 1
        viewModelScope.launch {
            // The cache read runs in its own coroutine, so it is not ordered against the album and
            // works requests started next.
            loadOwnerProfileFromCache()
        }
        loadAlbumList()
        loadRelatedWorks(isRefresh = true)
    }

    private fun loadRelatedWorks(
        isInitial: Boolean = false,
        isRefresh: Boolean = false,
        isLoadMore: Boolean = false
    ) {
        if (currentUserId <= 0) {
            updateState { showEmptyWorks(it) }
            return
        }
        // Initial and refresh always ask for page 1, and load-more asks for one past the last
        // successful page. For example, after page 2 loaded, load-more requests page 3.
        val targetPage = when {
            isRefresh || isInitial -> 1
            isLoadMore -> relatedWorksPage + 1
            else -> relatedWorksPage
        }
        viewModelScope.launch {
            when {
                isRefresh -> updateState {
                    it.copy(relatedWorksRequestState = LoadState.RefreshState.Refreshing)
                }

                isLoadMore -> updateState {
                    it.copy(relatedWorksRequestState = LoadState.LoadMoreState.LoadingMore)
                }

                // The full-area loading view appears only for an initial load with no items yet.
                // Refresh and load-more signal progress through the request state.
                isInitial && uiState.value.relatedWorks.isEmpty() -> updateState {
                    it.copy(relatedWorksViewState = BasUiState.Loading)
                }
            }

            val result = recreationRepository.fetchMediaWorkList(
                currentUserId.toString(),
                targetPage.toString(),
                relatedWorksPageSize.toString()
            )
            if (result is ResultWrapper.Success) {
                val resolvedList = result.data.list.map { it.withResolvedCover() }
                val total = result.data.total
                val merged = if (isLoadMore) {
                    // Load-more appends to the items already in state. Any other load replaces
                    // them with the new page.
                    uiState.value.relatedWorks + resolvedList
                } else {
                    resolvedList
                }
                // The counter advances only after a successful response. The failure branch leaves
                // it unchanged.
                relatedWorksPage = targetPage
                // hasMore uses the merged size against the total, and the size of this page alone
                // for the full-page fallback.
                val hasMore = hasMorePages(merged.size, resolvedList.size, total)
                updateState { currentState ->
                    currentState.copy(
                        relatedWorks = merged,
                        relatedWorksTotal = total,
                        relatedWorksViewState = if (merged.isEmpty()) {
                            BasUiState.EmptyState(
                                message = if (isSelf) "暂无相关作品，快去发布自己的作品吧～" else "暂无作品～",
                                textColor = ColorPalette.hintTextColor()
                            )
                        } else {
                            BasUiState.DefaultBasUiState
                        },
                        relatedWorksRequestState = resolveLoadState(hasMore, isRefresh || isInitial)
                    )
                }
            }
            if (result is ResultWrapper.Failure) {
                val message = result.exception.message.orEmpty()
                updateState {
                    it.copy(
                        relatedWorksViewState = if (it.relatedWorks.isEmpty()) {
                            BasUiState.Error(
                                message = message,
                                textColor = ColorPalette.hintTextColor(),
                                onRetry = { loadRelatedWorks(isRefresh = true) }
                            )
                        } else {
                            BasUiState.DefaultBasUiState
                        },
                        relatedWorksRequestState = if (isRefresh || isInitial) {
                            LoadState.RefreshState.RefreshFailed
                        } else {
                            LoadState.LoadMoreState.LoadMoreFailed
                        }
                    )
                }
            }
        }
    }

    private fun toggleCollect() {
        if (currentUserId <= 0) return
        // The target value is computed from state before the request, and state changes only after
        // the server call succeeds.
        val nextCollected = !uiState.value.isCollected
        viewModelScope.launch {
            val result = userRepository.updateUserRemark(
                5,
                currentUserId.toString()
            )
            if (result is ResultWrapper.Success) {
                updateState { it.copy(isCollected = nextCollected) }
                ToastUtils.show(if (nextCollected) "收藏成功" else "取消收藏")
            }
        }
    }

    private fun toggleFollow() {
        if (currentUserId <= 0) return
        // A null status means no guest profile has set it, and SELF is never toggled. Either case
        // returns without a request.
        val currentStatus = uiState.value.followStatus ?: return
        if (currentStatus == VideoFeedFollowStatus.SELF) return
        viewModelScope.launch {
            val result = userRepository.fetchUserFollowCount(currentUserId.toInt())
            if (result is ResultWrapper.Success) {
                // The new status is derived from the response data together with the status
                // captured before the request.
                val newStatus = resolveFollowStatusFromApi(
                    fromApi = result.data,
                    current = currentStatus
                )
                updateState { it.copy(followStatus = newStatus) }
            }
        }
    }

    private fun deleteAlbum(albumId: Long) {
        // Non-positive ids are ignored. On success, the whole album list is fetched again instead
        // of removing the album locally.
        if (albumId <= 0) return
        viewModelScope.launch {
            val result = recreationRepository.removeMediaAlbum(albumId)
            if (result is ResultWrapper.Success) {
                loadAlbumList()
            }
        }
    }

    private fun toggleLike(item: RecommendMediaWorkRespVO) {
        // An item without an id cannot be liked. The next liked value flips the item's flag, and
        // null counts as not liked.
        val targetId = item.id ?: return
        val nextLiked = item.liked != true
        viewModelScope.launch {
            val result = recreationRepository.likeMediaWork(
                MediaWorkLikeDto(
                    mediaWorkId = targetId,
                    liked = nextLiked
                )
            )
            if (result is ResultWrapper.Success) {
                // The count is based on the tapped item's likeCount and clamped at 0. For example,
                // liked null with a count of 3 becomes liked with 4, and unliking at 0 stays 0.
                val nextCount = ((item.likeCount ?: 0) + if (nextLiked) 1 else -1).coerceAtLeast(0)
                updateState { currentState ->
                    currentState.copy(
                        relatedWorks = currentState.relatedWorks.map {
                            if (it.id == targetId) {
                                it.copy(liked = nextLiked, likeCount = nextCount)
                            } else {
                                it
                            }
                        }
                    )
                }
                // The same id, flag and count are posted on FlowBus after the local update, so
                // other listeners can sync through handlers such as applyLikeEvent.
                FlowBus.post(
                    MediaWorkLikeEvent(
                        workId = targetId,
                        liked = nextLiked,
                        likeCount = nextCount
                    )
                )
            }
        }
    }

}
