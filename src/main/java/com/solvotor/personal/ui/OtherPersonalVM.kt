/*
 * Holds the state behind a personal profile screen, which may show another user (isOther) or the
 * viewer's own page. Screen events arrive through onEvent. Each event either updates the state
 * directly, sends a navigation effect, or starts coroutines that call the user and media-work
 * services and fold the results into OtherPersonalUiState. Fetches read userId and isOther from
 * the current state, so SetUserParams has to come before LoadDate. Paging counters are plain
 * fields beside the state. The four RefreshLayoutState fields are the same objects placed into the
 * initial state, so finishing them here drives the screen's refresh and load-more indicators.
 */
package com.solvotor.personal.ui

import androidx.lifecycle.viewModelScope
import api.MediaWorkService
import api.UserService
import app.carousel.BasUiState
import bus.InteractionItem
import event.MediaWorkLikeEvent
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.UserUtil
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.theme.ColorPalette

/**
 * Injected through Hilt. userRepository serves the profile, follow, block, works and collection
 * calls. recreationRepository serves media albums and media-work likes.
 */
@HiltViewModel
class OtherPersonalVM @Inject constructor(
    internal val userRepository: UserService,
    internal val recreationRepository: MediaWorkService,
) : BaseViewModel<OtherPersonalUiState, PersonalEvent>() {

    /**
     * One-based page counters, one per paged list. Each load-more raises its counter before the
     * request. The works and collections paths lower it by one when a load-more fails, never below
     * 1, so the next attempt asks for the same page again.
     */
    internal var storyPage = 1
    var workPage = 1
    internal var albumPage = 1
    var collectionPage = 1
    /**
     * Totals and loaded counts that canLoadMore compares. loadStories resets loadedStoryCount to
     * 0, and removeMediaWork lowers albumTotal by one, floored at 0.
     */
    internal var storyTotal = 0L
    internal var loadedStoryCount = 0
    internal var albumTotal = 0L
    /**
     * While false, choosing collection sub-tab 1 or 2 starts a first-page fetch for that list.
     * loadStories sets both back to false.
     */
    internal var storyLoaded = false
    internal var albumLoaded = false
    /**
     * Page size sent as a string with every paged request. With 15 per page, a server total of 40
     * spans pages 1 to 3.
     */
    internal val pageSize = "15"

    /**
     * Assigned inside createInitialState; reading one before that has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var refreshState: RefreshLayoutState
    lateinit var loadMoreCoCreatedState: RefreshLayoutState
    lateinit var loadMoreWorkState: RefreshLayoutState
    lateinit var loadMoreCollectionState: RefreshLayoutState

    /**
     * Creates each RefreshLayoutState once and stores the same instance in a field and in the
     * state. This way refreshState.finishRefresh and the finishLoadMore calls act on the objects
     * the screen holds.
     */
    override fun createInitialState(): OtherPersonalUiState {
        val refreshState = RefreshLayoutState()
        val loadMoreCoCreatedState = RefreshLayoutState()
        val loadMoreWorkState = RefreshLayoutState()
        val loadMoreCollectionState = RefreshLayoutState()

        this.refreshState = refreshState
        this.loadMoreCoCreatedState = loadMoreCoCreatedState
        this.loadMoreWorkState = loadMoreWorkState
        this.loadMoreCollectionState = loadMoreCollectionState
        return OtherPersonalUiState(
            refreshState = refreshState,
            loadMoreCoCreatedState = loadMoreCoCreatedState,
            loadMoreWorkState = loadMoreWorkState,
            loadMoreCollectionState = loadMoreCollectionState,
        )
    }

    /**
     * Navigation events are sent as effects from a coroutine. SetUserParams, TabSelected and
     * CollectionSubTabSelected change the state synchronously, and OnProtectionBannerClick does
     * nothing.
     */
    override fun onEvent(event: PersonalEvent) {
        when (event) {
            is PersonalEvent.SetUserParams -> updateState {
                it.copy(
                    userId = event.userId,
                    isOther = event.isOther
                )
            }

            is PersonalEvent.LoadDate -> loadStories()
            is PersonalEvent.OnRefresh -> handleRefresh()
            is PersonalEvent.OnCoCreatedLoadMore -> handleCoCreatedLoadMore()
            is PersonalEvent.OnWorksLoadMore -> handleWorkLoadMore()
            is PersonalEvent.OnCollectionLoadMore -> handleCollectionLoadMore()
            is PersonalEvent.OnWorksRefresh -> handleWorksRefresh()
            is PersonalEvent.OnMediaAlbumCollectLoadMore -> loadMoreStories()
            is PersonalEvent.OnMediaWorkCollectLoadMore -> loadMoreAlbums()
            is PersonalEvent.ToggleMediaWorkCollectLike -> toggleMediaWorkCollectLike(event.item)
            is PersonalEvent.PageChanged -> pageChanged()
            is PersonalEvent.OnPersonInfoClick -> jumpToPersonInfoPage()
            is PersonalEvent.OnSettingsClick -> jumpToSettingPage()
            is PersonalEvent.OnCreationCenterClick -> jumpToCreationCenterPage()
            is PersonalEvent.OnWalletClick -> jumpToWalletPage()
            is PersonalEvent.OnProtectionBannerClick -> Unit
            is PersonalEvent.OnFollowClick -> follow()
            is PersonalEvent.OnReportClick -> reportUser()
            is PersonalEvent.OnBlockClick -> blockUser()
            is PersonalEvent.OnAvatarClick -> handleAvatarClick()
            is PersonalEvent.OnAlbumClick -> handleAlbumClick(event.index)
            is PersonalEvent.TabSelected -> updateState { it.copy(selectedTabIndex = event.index) }
            is PersonalEvent.CollectionSubTabSelected -> {
                // The index is stored before the fetch decision, so the sub-tab switches even when
                // its list is already loaded. Index 0 starts no fetch here, and any index other
                // than 1 or 2 only updates the state.
                updateState { it.copy(selectedCollectionSubTabIndex = event.index) }
                when (event.index) {
                    1 -> if (!storyLoaded) viewModelScope.launch { fetchMediaAlbumCollectList(isRefresh = false, isLoadMore = false, pageNo = "1") }
                    2 -> if (!albumLoaded) viewModelScope.launch { fetchMediaWorkCollectList(isRefresh = false, isLoadMore = false, pageNo = "1") }
                }
            }
            is PersonalEvent.OnStoryClick -> viewModelScope.launch {
                handleStoryClick(status = event.status, storyId = event.storyId, storyType = event.type, cover = event.cover)
            }
            is PersonalEvent.OnDeleteWork -> deleteUserWork(event.workId)
        }
    }

    /**
     * Full reload used by LoadDate and OnRefresh. It marks the co-created view as loading and
     * resets every page counter, the story count and both loaded flags. It then starts the user
     * info, media album and first works page fetches, each in its own coroutine. The collection
     * list is fetched only on the viewer's own page. The pull-to-refresh indicator is finished as
     * successful with data after a fixed 500 ms, whether or not those fetches have returned or
     * failed.
     */
    private fun loadStories() {
        updateState { it.copy(coCreatedViewState = BasUiState.Loading) }
        workPage = 1
        collectionPage = 1
        storyPage = 1
        albumPage = 1
        loadedStoryCount = 0
        storyLoaded = false
        albumLoaded = false
        fetchUerInfo()
        fetchMediaAlbumList()
        fetchUserWorkList(workPage.toString())
        if(!uiState.value.isOther){
            fetchUserCollectList("", collectionPage.toString())
        }

        viewModelScope.launch {
            delay(500)
            refreshState.finishRefresh(
                success = true,
                hasData = true
            )
        }
    }

    private fun pageChanged() {
        viewModelScope.launch {
            sendEffect(NavigationEvent.NavigateToBaseViewExample)
        }
    }

    /**
     * loadStories launches its own coroutines, so this outer coroutine ends as soon as they are
     * started.
     */
    private fun handleRefresh() {
        viewModelScope.launch {
            loadStories()
        }
    }

    /**
     * Finishes the co-created load-more indicator as successful with more data, without requesting
     * any page.
     */
    private fun handleCoCreatedLoadMore() {
        viewModelScope.launch {
            loadMoreCoCreatedState.finishLoadMore(
                success = true,
                hasData = true
            )
        }
    }

    /**
     * Own page only. collectionPage is raised before the request and lowered again by
     * fetchUserCollectList on failure. For example, a failed load-more from page 2 asks for page 3
     * and then sets the counter back to 2.
     */
    private fun handleCollectionLoadMore() {
        if (uiState.value.isOther) return
        viewModelScope.launch {
            collectionPage++
            fetchUserCollectList("",collectionPage.toString(),true)
        }
    }

    /**
     * Returns early while a works request is running or after a no-more state. Once the coroutine
     * has set LoadingMore, further taps are rejected until the fetch result replaces that state.
     * The result always replaces it, with a no-more, success or failed load-more state.
     */
    private fun handleWorkLoadMore() {
        if (!canLoadMoreWorks()) return
        viewModelScope.launch {
            workPage++
            updateState { it.copy(worksRequestState = ListState.LoadMoreState.LoadingMore) }
            fetchUserWorkList(workPage.toString(), isLoadMore = true)
        }
    }

    /**
     * Allowed after a no-more state but not while a request runs. The fetch replaces the list
     * instead of appending to it, and shows the loading view only when no works are on screen.
     */
    private fun handleWorksRefresh() {
        if (!canRefreshWorks()) return
        viewModelScope.launch {
            workPage = 1
            updateState { it.copy(worksRequestState = ListState.RefreshState.Refreshing) }
            fetchUserWorkList(workPage.toString(), isRefresh = true)
        }
    }

    /**
     * Like the other jump methods, this only sends a navigation effect from a coroutine and
     * changes no state.
     */
    private fun jumpToCreationCenterPage() {
        viewModelScope.launch {
            sendEffect(NavigationEvent.NavigateToCreationCenter)
        }
    }

    private fun jumpToPersonInfoPage() {
        viewModelScope.launch {
            sendEffect(NavigationEvent.NavigateToPersonInfo)
        }
    }

    private fun jumpToSettingPage() {
        viewModelScope.launch {
            sendEffect(NavigationEvent.NavigateToSetting)
        }
    }

    private fun jumpToWalletPage() {
        viewModelScope.launch {
            sendEffect(NavigationEvent.NavigateToWallet)
        }
    }

    /**
     * Posts an InteractionItem on FlowBus only when views is present, narrowing views with toInt.
     * It then reloads works page 1 and, without waiting, drops the item locally and lowers
     * worksTotal by one, floored at 0. When the reload succeeds, its page replaces the filtered
     * list and worksTotal takes the server total.
     */
    internal fun removeWork(item: StoryItem) {
        val likes = item.views?.toInt()
        if (likes != null) {
            FlowBus.post(
                InteractionItem(
                    item.id,
                    likes
                )
            )
        }
        workPage = 1
        fetchUserWorkList()
        updateState {
            it.copy(
                personaDate = it.personaDate.copy(works = it.personaDate.works.filter { story ->
                    story.id != item.id
                }),
                worksTotal = (it.worksTotal - 1).coerceAtLeast(0)
            )
        }
    }

    /**
     * Copies the new like count and liked flag onto every collect entry with the event's workId.
     * Other entries and the rest of the state stay as they are, and an unknown id changes nothing.
     */
    fun onMediaWorkLikeChanged(event: MediaWorkLikeEvent) {
        updateState {
            it.copy(
                personaDate = it.personaDate.copy(
                    mediaWorkCollects = it.personaDate.mediaWorkCollects.map { work ->
                        if (work.id == event.workId) {
                            work.copy(likeCount = event.likeCount, liked = event.liked)
                        } else {
                            work
                        }
                    },
                ),
            )
        }
    }

    /**
     * The early return means albumTotal drops only for an id that is present. For example, 3
     * becomes 2, and 0 stays at 0. The empty state appears once the last entry is removed.
     */
    fun removeMediaWork(workId: Long) {
        if (uiState.value.personaDate.mediaWorkCollects.none { it.id == workId }) return
        albumTotal = (albumTotal - 1).coerceAtLeast(0)
        updateState {
            val mediaWorkCollects = it.personaDate.mediaWorkCollects.filter { collect -> collect.id != workId }
            it.copy(
                personaDate = it.personaDate.copy(
                    mediaWorkCollects = mediaWorkCollects,
                ),
                mediaWorkCollectViewState = if (mediaWorkCollects.isEmpty()) {
                    BasUiState.EmptyState("暂无数据～")
                } else {
                    BasUiState.DefaultBasUiState
                },
            )
        }
    }

    /**
     * Ignored while blackFlag is set. userId is sent as an Int, or as -1 when it does not parse.
     * On success the profile is read again, so follow and fan counts and followFlag come from the
     * server.
     */
    private fun follow() {
        if (uiState.value.personaDate.blackFlag) return
        viewModelScope.launch {
            val result = userRepository.fetchUserFollowCount(uiState.value.userId.toIntOrNull() ?: -1)
            if (result is ResultWrapper.Success) {
                fetchUerInfo()
            }
        }
    }

    /**
     * blackFlag is flipped from the value read before the request, and only after the call
     * succeeds. When that value was true, albums and works are fetched again. fetchUerInfo then
     * reloads blackFlag from the server, which can override the local flip.
     */
    private fun blockUser() {
        viewModelScope.launch {
            val originBlackFlag = uiState.value.personaDate.blackFlag
            val result = userRepository.cancelUserFollow(uiState.value.userId.toIntOrNull() ?: -1)
            if (result is ResultWrapper.Success) {
                updateState {
                    it.copy(
                        personaDate = it.personaDate.copy(
                            blackFlag = !originBlackFlag,
                        )
                    )
                }
                if(originBlackFlag){
                    fetchMediaAlbumList()
                    fetchUserWorkList()
                }
                fetchUerInfo()
            }
        }
    }

    /**
     * Logs the target id and sends the report navigation effect; no request is made here.
     */
    private fun reportUser() {
        AppLogger.debug("OtherPersonalVM", "report userId=${uiState.value.userId}")
        viewModelScope.launch {
            sendEffect(NavigationEvent.NavigateToReport)
        }
    }

    /**
     * Own page only. canLoadMore rejects the call while a request runs, after a no-more state, or
     * once loadedStoryCount reaches storyTotal, so a storyTotal of 0 blocks it. storyPage is
     * raised before launching, and the fetch asks for that next page.
     */
    private fun loadMoreStories() {
        if (uiState.value.isOther) return
        if (!canLoadMore(uiState.value.mediaAlbumCollectRequestState, loadedStoryCount, storyTotal)) return
        storyPage++
        viewModelScope.launch { fetchMediaAlbumCollectList(isRefresh = false, isLoadMore = true, pageNo = storyPage.toString()) }
    }

    /**
     * Same checks as loadMoreStories, with the number of entries in the state as the loaded count.
     * For example, 15 loaded of an albumTotal of 40 passes, while 40 of 40 does not.
     */
    private fun loadMoreAlbums() {
        if (uiState.value.isOther) return
        if (!canLoadMore(uiState.value.mediaWorkCollectRequestState, uiState.value.personaDate.mediaWorkCollects.size, albumTotal)) return
        albumPage++
        viewModelScope.launch { fetchMediaWorkCollectList(isRefresh = false, isLoadMore = true, pageNo = albumPage.toString()) }
    }

    /**
     * Returns with no state change when userId does not parse as a Long, and shows the empty state
     * for ids of 0 or below. On success each album is mapped to a tile, and albums the mapper
     * returns null for are dropped. The view count still sums every album in the response,
     * counting a missing viewCount as 0. On failure the current tiles are kept, and the view is
     * empty only if none exist.
     */
    private fun fetchMediaAlbumList() {
        val userId = uiState.value.userId.toLongOrNull() ?: return
        if (userId <= 0L) {
            updateState {
                it.copy(mediaAlbumViewState = BasUiState.EmptyState("暂时没有影像～"))
            }
            return
        }
        viewModelScope.launch {
            updateState { it.copy(mediaAlbumViewState = BasUiState.Loading) }
            when (val result = recreationRepository.fetchMediaAlbums(userId)) {
                is ResultWrapper.Success -> {
                    val tiles = result.data.mapNotNull { album -> MediaAlbumMapper.toMediaItem(album) }
                    updateState {
                        it.copy(
                            mediaAlbums = tiles,
                            mediaAlbumTotalViewCount = result.data.sumOf { album -> album.viewCount ?: 0 },
                            mediaAlbumViewState = if (tiles.isEmpty()) {
                                BasUiState.EmptyState("暂时没有影像～", ColorPalette.emptyStateColor)
                            } else {
                                BasUiState.DefaultBasUiState
                            },
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    updateState {
                        it.copy(
                            mediaAlbumViewState = if (it.mediaAlbums.isEmpty()) {
                                BasUiState.EmptyState("暂时没有影像～", ColorPalette.emptyStateColor)
                            } else {
                                BasUiState.DefaultBasUiState
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Ignored while blackFlag is set or when the index is outside the current album list. The
     * effect carries the whole list plus the index.
     */
    private fun handleAlbumClick(index: Int) {
        if (uiState.value.personaDate.blackFlag) return
        val albums = uiState.value.mediaAlbums
        if (index !in albums.indices) return
        viewModelScope.launch {
            sendEffect(NavigationEvent.NavigateToMediaPreview(albums, index))
        }
    }

    /**
     * Does nothing when userId does not parse as a Long.
     */
    private fun handleAvatarClick() {
        val userId = uiState.value.userId.toLongOrNull() ?: return
        viewModelScope.launch { sendEffect(NavigationEvent.NavigateToPersonalImages(userId)) }
    }

    /**
     * Falls back to UserUtil.getUserId() when userId does not parse as an Int. A success with null
     * data leaves the state unchanged.
     */
    private fun fetchUerInfo() {
        viewModelScope.launch {
            val userId = uiState.value.userId.toIntOrNull() ?: UserUtil.getUserId()
            when (val result = userRepository.fetchUserInfo(userId)) {
                is ResultWrapper.Success -> {
                    val user = result.data
                    user?.let {
                        // sex 1 and 2 each map to a fixed label and any other value maps to a
                        // third. Below, missing counts become 0, a missing followStatus becomes 3
                        // and a missing blackFlag becomes false.
                        val gender =
                            when (it.sex) {
                                1 -> "男"
                                2 -> "女"
                                else -> "未知"
                            }
                        updateState { state ->
                            state.copy(
                                personaDate = state.personaDate.copy(
                                    nickName = it.nickname.orEmpty(),
                                    avatarUrl = it.avatar.orEmpty(),
                                    gender = gender,
                                    birthday = it.birthday.orEmpty(),
                                    followCount = it.follows ?: 0,
                                    fansCount = it.fans ?: 0,
                                    collectionCount = it.collects ?: 0,
                                    followFlag = it.followStatus ?: 3,
                                    blackFlag = it.blackFlag ?: false
                                )
                            )
                        }
                        AppLogger.debug("personaDate",  uiState.value.personaDate.works.toString())
                    }
                }

                is ResultWrapper.Failure -> {
                    // Clears names and counts only; gender, birthday, followFlag and blackFlag
                    // keep their previous values.
                    updateState {
                        it.copy(
                            personaDate = it.personaDate.copy(
                                nickName = "",
                                avatarUrl = "",
                                followCount = 0,
                                fansCount = 0,
                                collectionCount = 0,
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Own page only. Each DTO becomes a StoryItem whose id is businessId as a Long, or -1. Its
     * storyId prefers the DTO id over businessId, and its status is fixed at 1. A load-more
     * appends the page and any other call replaces the list.
     */
    private fun fetchUserCollectList(
        businessType: String,
        pageNo: String,
        isLoadMore: Boolean = false,
    ) {
        if (uiState.value.isOther) return
        viewModelScope.launch {
            when (val result = userRepository.fetchUserCollectList(pageNo, pageSize)) {
                is ResultWrapper.Success -> {
                    val list = result.data?.list.orEmpty()
                    val total = result.data?.total ?: 0L
                    val collectionStories = list.map { dto->
                        StoryItem(
                            id = dto.businessId?.toLongOrNull() ?: -1L,
                            storyId = dto.id?: dto.businessId?.toLongOrNull(),
                            title = dto.title.orEmpty(),
                            thumbnailUrl = dto.picUrl.orEmpty(),
                            status = 1L,
                            type = dto.businessType ?: -1L,
                        )
                    }
                    updateState {
                        val collections = if (isLoadMore) it.personaDate.collections + collectionStories else collectionStories
                        it.copy(
                            personaDate = it.personaDate.copy(
                                 collections = collections
                            ),
                            collectionsViewState = if (collections.isEmpty()) {
                                BasUiState.EmptyState("暂无数据～")
                            } else {
                                BasUiState.DefaultBasUiState
                            },
                        )
                    }
                    // Read after updateState, so on load-more this is the appended size. For
                    // example, 30 of a total of 40 reports more data, and 45 of 40 does not.
                    // Non-load-more calls finish no indicator.
                    val total2=if(isLoadMore)uiState.value.personaDate.collections.size else collectionStories.size
                    if (isLoadMore) loadMoreCollectionState.finishLoadMore(true, hasData = total2 < total)
                }

                is ResultWrapper.Failure -> {
                    val noCollections = uiState.value.personaDate.collections.isEmpty()
                    updateState {
                        it.copy(
                            collectionsViewState = if (noCollections) {
                                BasUiState.EmptyState("暂无数据～")
                            } else {
                                BasUiState.DefaultBasUiState
                            }
                        )
                    }
                    // On a failed load-more the list is kept, the counter steps back, and the
                    // indicator is finished as failed with hasData true so the page can be
                    // retried.
                    if (isLoadMore) collectionPage = (collectionPage - 1).coerceAtLeast(1)
                    if (isLoadMore) loadMoreCollectionState.finishLoadMore(false, hasData = true)
                }
            }
        }

    }


    /**
     * Serves first load, refresh, load-more and reloads after changes. userId is sent as null when
     * blank. Only a refresh with no works on screen switches to the loading view. A call with
     * neither flag still ends in a load-more state through computeWorkLoadState.
     */
    private fun fetchUserWorkList(pageNo: String = "1", isLoadMore: Boolean = false, isRefresh: Boolean = false) {
        viewModelScope.launch {
            val userId = uiState.value.userId.takeIf { it.isNotBlank() }
            if (isRefresh && uiState.value.personaDate.works.isEmpty()) updateState { it.copy(worksViewState = BasUiState.Loading) }
            when (val result = userRepository.fetchUserWorkList(userId, pageNo, pageSize)) {
                is ResultWrapper.Success -> {
                    val list = result.data?.list.orEmpty()
                    val total = result.data?.total ?: 0L
                    // An empty load-more page marks the list exhausted and leaves the stored works
                    // untouched.
                    if (list.isEmpty() && isLoadMore) {
                        if (isLoadMore) {
                            updateState { it.copy(worksRequestState = ListState.LoadMoreState.LoadMoreNoMoreData) }
                            loadMoreWorkState.finishLoadMore(true, hasData = false)
                        } else if (isRefresh) {
                            updateState { it.copy(worksRequestState = ListState.RefreshState.RefreshNoMore) }
                        }
                    } else {
                        val works = list.map { dto ->
                            StoryItem(
                                id = dto.id ?: -1L,
                                title = dto.name.orEmpty(),
                                thumbnailUrl = dto.picUrl.orEmpty(),
                                status = dto.status ?: 0L,
                                type = dto.type ?: 0L,
                                views = dto.views ?: 0L,
                            )
                        }
                        // worksTotal takes the server total only when the list is replaced.
                        // hasMore compares the size after this page with that total. For example,
                        // 15 of 40 gives a success state and 40 of 40 gives a no-more state.
                        updateState {
                            val allWorks = if (isLoadMore) it.personaDate.works + works else works
                            it.copy(
                                personaDate = it.personaDate.copy(works = allWorks),
                                worksTotal = if (isLoadMore) it.worksTotal else total,
                                worksViewState = if (allWorks.isEmpty()) {
                                    BasUiState.EmptyState("暂无数据～")
                                } else {
                                    BasUiState.DefaultBasUiState
                                },
                                worksRequestState = computeWorkLoadState(allWorks.size < total, isRefresh),
                            )
                        }
                        if (isLoadMore) loadMoreWorkState.finishLoadMore(true, hasData = uiState.value.personaDate.works.size < total)
                    }
                }

                is ResultWrapper.Failure -> {
                    // 1003000004: the viewer has been blocked by this user
                    val blocked = (result.exception as? NetworkException.BusinessError)?.code == 1003000004

                    // Steps back after a failed load-more so the next attempt requests the same
                    // page, never going below 1.
                    if (isLoadMore) workPage = (workPage-1).coerceAtLeast(1)
                    // The blocked view takes priority even when works are on screen. A failure
                    // that is neither refresh nor load-more keeps the previous request state.
                    updateState {
                        it.copy(
                            worksViewState = when {
                                blocked -> BasUiState.NoPermission("暂无权限访问", "您已被对方拉黑")
                                it.personaDate.works.isEmpty() -> BasUiState.EmptyState("暂无数据～")
                                else -> BasUiState.DefaultBasUiState
                            },
                            worksRequestState = when {
                                isRefresh -> ListState.RefreshState.RefreshFailed
                                isLoadMore -> ListState.LoadMoreState.LoadMoreFailed
                                else -> it.worksRequestState
                            },
                        )
                    }
                    if (isLoadMore) loadMoreWorkState.finishLoadMore(false, hasData = true)
                }
            }
        }
    }

    /**
     * Own page only, and items without an id are ignored. The item's current liked value picks
     * unlike or like. The result is not read and no state changes here, so the shown like state
     * changes only through other paths such as onMediaWorkLikeChanged.
     */
    private fun toggleMediaWorkCollectLike(item: RecommendMediaWorkRespVO) {
        if (uiState.value.isOther) return
        val itemId = item.id?:return
        val currentlyLiked = (item.liked == true)
        viewModelScope.launch {
            if (currentlyLiked) {
                recreationRepository.unlikeMediaWork(itemId)
            } else {
                recreationRepository.likeMediaWork(MediaWorkLikeDto(itemId, true))
            }
        }
    }

    /**
     * Own page only. It does nothing when the id is not in the current works list, so the overload
     * always receives a work that was on screen.
     */
    private fun deleteUserWork(workId: Long) {
        if (uiState.value.isOther) return
        val work = uiState.value.personaDate.works.firstOrNull { it.id == workId } ?: return
        viewModelScope.launch { deleteUserWork(work, workId) }
    }

    /**
     * Trusts the server total when it is positive and falls back to the reported flag otherwise.
     * For example, 15 loaded of 40 gives true, and a total of 0 with a false flag gives false.
     */
    internal fun hasMorePages(loaded: Int, total: Long, reportedHasMore: Boolean): Boolean {
        return if (total > 0L) loaded < total else reportedHasMore
    }

    /**
     * Unlike canLoadMoreWorks, this also requires the loaded count to be below the total, so a
     * total of 0 blocks load-more completely.
     */
    private fun canLoadMore(requestState: ListState, currentSize: Int, total: Long): Boolean {
        return requestState != ListState.LoadMoreState.LoadingMore &&
            requestState != ListState.RefreshState.Refreshing &&
            requestState != ListState.LoadMoreState.LoadMoreNoMoreData &&
            requestState != ListState.RefreshState.RefreshNoMore &&
            currentSize < total
    }

    /**
     * Refresh is still allowed after a no-more state, so an exhausted list can be reloaded, but
     * not while a request is running.
     */
    private fun canRefreshWorks(): Boolean {
        val state = uiState.value.worksRequestState
        return state != ListState.LoadMoreState.LoadingMore && state != ListState.RefreshState.Refreshing
    }

    private fun canLoadMoreWorks(): Boolean {
        val state = uiState.value.worksRequestState
        return state != ListState.LoadMoreState.LoadingMore &&
            state != ListState.RefreshState.Refreshing &&
            state != ListState.LoadMoreState.LoadMoreNoMoreData &&
            state != ListState.RefreshState.RefreshNoMore
    }

    /**
     * Same mapping as computeWorkLoadState. For example, a load-more with hasMore false gives
     * LoadMoreNoMoreData, and a refresh with hasMore false gives RefreshNoMore.
     */
    internal fun computeStoryLoadState(hasMore: Boolean, refresh: Boolean): ListState =
        when {
            refresh && hasMore -> ListState.RefreshState.RefreshSuccess
            refresh -> ListState.RefreshState.RefreshNoMore
            hasMore -> ListState.LoadMoreState.LoadMoreSuccess
            else -> ListState.LoadMoreState.LoadMoreNoMoreData
        }

    /**
     * Refresh outcomes map to RefreshState and load-more outcomes to LoadMoreState. The flags
     * choose between success and no-more.
     */
    private fun computeWorkLoadState(hasMore: Boolean, refresh: Boolean): ListState =
        when {
            refresh && hasMore -> ListState.RefreshState.RefreshSuccess
            refresh -> ListState.RefreshState.RefreshNoMore
            hasMore -> ListState.LoadMoreState.LoadMoreSuccess
            else -> ListState.LoadMoreState.LoadMoreNoMoreData
        }
}
