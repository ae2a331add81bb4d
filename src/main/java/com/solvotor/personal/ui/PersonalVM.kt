/*
 * Drives the personal profile screen: onEvent takes each ProfileEvent and either updates
 * PersonalUiState directly, starts a fetch method or sends a one-shot NavigationDestination
 * effect. loadAllPages resets the page counters and starts the user-info request, the
 * certification check and five list requests, each in its own coroutine. Each request writes only
 * its own part of the state when it returns. Paged lists keep their page numbers, totals and
 * loaded counts in plain fields on the view model, and these decide whether another page is
 * requested. The four RefreshLayoutState objects are created once in createInitialState and held
 * both in fields and in the state.
 */
package com.solvotor.personal.ui

import androidx.lifecycle.viewModelScope
import bus.InteractionItem
import event.MediaWorkLikeEvent
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.common.model.vo.UserCoCreateInfoRespVO
import com.solvotor.common.model.vo.UserCollectInfoVO
import com.solvotor.common.model.vo.UserWorkRespVO
import com.solvotor.common.model.vo.isCertificationApproved
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.UserUtil
import com.solvotor.personal.ui.component.toAlbumCollect
import com.solvotor.personal.ui.component.toRecommendMediaWorkResp
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import app.carousel.BasUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import api.AppConfigApi
import api.MediaWorkService
import api.RoomStoryApi
import api.UserService
import kotlinx.coroutines.launch

/**
 * MVI ViewModel for the personal profile screen.
 *
 * - State is held in a single [PersonalUiState].
 * - User actions arrive as [ProfileEvent]s via [onEvent].
 * - Navigation is sent as one-shot [NavigationDestination] effects.
 */
@HiltViewModel
class PersonalVM @Inject constructor(
    internal val userRepository: UserService,
    private val coCreationRepository: RoomStoryApi,
    internal val recreationRepository: MediaWorkService,
    private val appConfigRepository: AppConfigApi,
) : BaseViewModel<PersonalUiState, ProfileEvent>() {

    // ═══════════════════════════════════════════════════════════════════
    // Internal Pagination & Config Fields
    // ═══════════════════════════════════════════════════════════════════

    var collectionPage = 1
    /**
     * Page counters start at 1 and are set back to 1 by loadAllPages. Each load-more handler
     * increments its counter before the request; the co-created, work and collection failure
     * branches move theirs back, never below 1.
     */
    var coCreatedPage = 1
    var workPage = 1
    /**
     * albumPage and mediaWorkPage also return to 1 when their fetch runs with reset set. Their
     * failure branches leave them unchanged.
     */
    internal var albumPage = 1
    internal var mediaWorkPage = 1
    /**
     * The album collect fetch writes collectionTotal and mediaWorkCount: it stores the server
     * total in the first and adds each page's raw row count to the second. loadMoreMediaWorks
     * compares the two.
     */
    internal var collectionTotal = 0L
    internal var mediaWorkCount = 0
    /**
     * Server total of the media work collect list. removeMediaWorkIfPresent lowers it by one when
     * a loaded item is dropped.
     */
    internal var mediaWorkTotal = 0L
    /**
     * Set to true after the first successful album fetch and never cleared here, so selecting
     * sub-tab 1 fetches albums only until one load has succeeded.
     */
    internal var collectionEnabled = false
    /**
     * Same rule for the media work collect list and sub-tab 2.
     */
    internal var workLoadEnabled = false

    /**
     * Sent as the business type with the work list, collect list, album and media work requests.
     * The co-creation request uses the separate value below.
     */
    internal val workBusinessType = "15"
    private val coCreationBusinessType = "3"

    // ═══════════════════════════════════════════════════════════════════
    // Refresh / load-more states (assigned in createInitialState)
    // ═══════════════════════════════════════════════════════════════════

    lateinit var refreshState: RefreshLayoutState
    /**
     * These lateinit fields are assigned only in createInitialState; reading one before that runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var loadMoreCoCreatedState: RefreshLayoutState
    lateinit var loadMoreWorkState: RefreshLayoutState
    lateinit var loadMoreCollectionState: RefreshLayoutState

    // ═══════════════════════════════════════════════════════════════════
    // MVI Contract
    // ═══════════════════════════════════════════════════════════════════

    override fun createInitialState(): PersonalUiState {
        // Each state object is created here and the same instance goes into both its field and
        // PersonalUiState. The fetch methods can then call finishRefresh or finishLoadMore through
        // the field on the object the state holds.
        refreshState = RefreshLayoutState()
        loadMoreCoCreatedState = RefreshLayoutState()
        loadMoreWorkState = RefreshLayoutState()
        loadMoreCollectionState = RefreshLayoutState()
        return PersonalUiState(
            refreshState = refreshState,
            loadMoreCoCreatedState = loadMoreCoCreatedState,
            loadMoreWorkState = loadMoreWorkState,
            loadMoreCollectionState = loadMoreCollectionState
        )
    }

    /**
     * Some branches change state synchronously and others launch coroutines whose results arrive
     * later, so the order in which requests finish is not fixed.
     */
    override fun onEvent(event: ProfileEvent) {
        when (event) {
            is ProfileEvent.SetUserParams -> updateState { it.copy(userId = event.userId, isOther = event.isOther) }
            is ProfileEvent.LoadDate -> loadAllPages()
            is ProfileEvent.OnRefresh -> handleRefresh()
            is ProfileEvent.OnCoCreatedLoadMore -> handleCoCreatedLoadMore()
            is ProfileEvent.OnWorkLoadMore -> handleWorkLoadMore()
            is ProfileEvent.OnCollectionLoadMore -> handleCollectionLoadMore()
            is ProfileEvent.OnMediaAlbumCollectLoadMore -> loadMoreMediaWorks()
            is ProfileEvent.OnMediaWorkCollectLoadMore -> loadMoreAlbums()
            is ProfileEvent.ToggleMediaWorkCollectLike -> toggleMediaWorkCollectLike(event.item)
            is ProfileEvent.PageChanged -> pageChanged()
            is ProfileEvent.TabSelected -> updateState { it.copy(selectedTabIndex = event.index) }
            is ProfileEvent.CollectionSubTabSelected -> {
                // The selected index is recorded first. Index 1 loads albums and index 2 loads
                // media works, each only while its enabled flag is still false; any other index
                // only records the selection.
                updateState { it.copy(selectedCollectionSubTabIndex = event.index) }
                when (event.index) {
                    // Uses the default arguments: page "1", not a load-more, no reset.
                    1 -> if (!collectionEnabled) fetchMediaAlbumCollectList()
                    2 -> if (!workLoadEnabled) fetchMediaWorkCollectList()
                }
            }
            is ProfileEvent.OnStoryClick -> viewModelScope.launch {
                // The event's fields are passed on unchanged inside a new coroutine.
                handleStoryClick(status = event.status, storyId = event.storyId, storyType = event.type, cover = event.cover)
            }

            is ProfileEvent.OnDeleteWork -> deleteUserWork(event.workId)

            is ProfileEvent.OnPersonInfoClick -> jumpToPersonInfoPage()
            is ProfileEvent.OnScanClick -> jumpToScanPage()
            is ProfileEvent.OnSettingsClick -> jumpToSettingPage()
            is ProfileEvent.OnCreationCenterClick -> jumpToCreationCenterPage()

            is ProfileEvent.OnWalletClick -> jumpToWalletPage()
            is ProfileEvent.OnProtectionBannerClick -> jumpToProtectionConventionPage()
            is ProfileEvent.OnFollowClick -> jumpToFansOrFollowPage(LIST_TYPE_FANS)
            is ProfileEvent.OnFansClick -> jumpToFansOrFollowPage(LIST_TYPE_FOLLOW)
            is ProfileEvent.OnImageWorksEntranceClick -> jumpToImageWorksPage()

            is ProfileEvent.RefreshUserInfo -> fetchUerInfo()
        }
    }

    // ═══════════════════════════════════════════════════════════════════
    // Data Loading
    // ═══════════════════════════════════════════════════════════════════

    private fun loadAllPages() {
        // Only the co-created list is set to Loading here. The other lists keep their current view
        // state until their own response arrives.
        updateState { it.copy(coCreatedViewState = BasUiState.Loading) }
        // Counters are reset before the requests so that each fetch below asks for the first page
        // and the next load-more asks for page 2. mediaWorkCount must return to 0 because the
        // album fetch adds to it instead of assigning it.
        collectionPage = 1
        coCreatedPage = 1
        workPage = 1
        albumPage = 1
        mediaWorkPage = 1
        mediaWorkCount = 0
        // Each of the calls below launches its own coroutine and returns at once, so all the
        // requests run concurrently.
        fetchUerInfo()
        loadImageWorksEntranceCertificationState()
        fetchCoCreatedStories(pageNo = coCreatedPage.toString(), isLoadMore = false)
        fetchUserWorkList(pageNo = workPage.toString(), isLoadMore = false)
        fetchUserCollectList(businessType = "", pageNo = collectionPage.toString(), isLoadMore = false)
        // reset is false, so the album and media work lists are not cleared and not marked
        // Refreshing first. Because isLoadMore is false, the first page replaces each list when it
        // arrives.
        fetchMediaAlbumCollectList(pageNo = albumPage.toString(), reset = false)
        fetchMediaWorkCollectList(pageNo = mediaWorkPage.toString(), reset = false)
    }

    /**
     * When appConfigRepository.hasUpdate() is false, the entrance is marked disabled and
     * unapproved without asking the server. Otherwise the certification status sets approval, and
     * a failed request leaves the entrance enabled but unapproved. A result that is neither
     * Success nor Failure leaves the state untouched.
     */
    fun loadImageWorksEntranceCertificationState() {
        viewModelScope.launch {
            if (!appConfigRepository.hasUpdate()) {
                updateState {
                    it.copy(
                        certificationEnabled = false,
                        certificationApproved = false
                    )
                }
                return@launch
            }
            val result = userRepository.fetchCertificationStatus()
            if (result is ResultWrapper.Success) {
                val approved = result.data.isCertificationApproved()
                updateState {
                    it.copy(
                        certificationEnabled = true,
                        certificationApproved = approved
                    )
                }
            } else if (result is ResultWrapper.Failure) {
                updateState {
                    it.copy(
                        certificationEnabled = true,
                        certificationApproved = false
                    )
                }
            }
        }
    }

    private fun loadMoreMediaWorks() {
        val state = uiState.value.mediaAlbumCollectRequestState
        // The request is skipped while a refresh or load-more is running, after a no-more state,
        // or once mediaWorkCount reaches collectionTotal; for example, 20 rows loaded of 20 stops
        // here.
        if (!canLoadMore(state, mediaWorkCount, collectionTotal)) return
        // The page advances before the request and does not move back if the request fails.
        albumPage += 1
        fetchMediaAlbumCollectList(pageNo = albumPage.toString(), isLoadMore = true)
    }

    private fun loadMoreAlbums() {
        val state = uiState.value.mediaWorkCollectRequestState
        // Here the loaded count is the size of the list in state, measured after distinctBy. Items
        // removed as duplicates during a merge therefore do not count as loaded.
        val currentLoaded = uiState.value.personaDate.mediaWorkCollects.size
        if (!canLoadMore(state, currentLoaded, mediaWorkTotal)) return
        mediaWorkPage += 1
        fetchMediaWorkCollectList(pageNo = mediaWorkPage.toString(), isLoadMore = true)
    }

    /** Maps a finished request to its list state: refresh or load-more, with or without more pages. */
    internal fun resolveListState(hasMore: Boolean, isRefresh: Boolean): ListState {
        // For example, a first page with more data gives RefreshSuccess, and a load-more with
        // nothing left gives LoadMoreNoMoreData.
        if (isRefresh && hasMore) return ListState.RefreshState.RefreshSuccess
        if (isRefresh) return ListState.RefreshState.RefreshNoMore
        if (hasMore) return ListState.LoadMoreState.LoadMoreSuccess
        return ListState.LoadMoreState.LoadMoreNoMoreData
    }

    /** A further page may be requested only when no request is running, more data exists and fewer items than the total are loaded. */
    private fun canLoadMore(state: ListState, loaded: Int, total: Long): Boolean =
        state != ListState.LoadMoreState.LoadingMore
                && state != ListState.RefreshState.Refreshing
                && state != ListState.LoadMoreState.LoadMoreNoMoreData
                && state != ListState.RefreshState.RefreshNoMore
                && loaded < total

    /** Uses the total when the server reports one, otherwise the given fallback. */
    internal fun hasMoreData(loaded: Int, total: Long, fallback: Boolean): Boolean {
        // Loaded 20 with total 45 gives true, and loaded 45 with total 45 gives false. A total of
        // 0 returns the fallback, which callers pass as whether the last page was non-empty.
        if (total > 0L) return loaded < total
        return fallback
    }

    // ═══════════════════════════════════════════════════════════════════
    // Private Action Handlers
    // ═══════════════════════════════════════════════════════════════════

    fun handleRefresh() {
        // loadAllPages only launches further coroutines, so this outer coroutine finishes almost
        // at once.
        viewModelScope.launch {
            loadAllPages()
        }
    }

    private fun handleCoCreatedLoadMore() {
        viewModelScope.launch {
            // The counter advances before the request. The failure branch of fetchCoCreatedStories
            // moves it back so the same page is asked for again.
            coCreatedPage += 1
            fetchCoCreatedStories(pageNo = coCreatedPage.toString(), isLoadMore = true)
        }
    }

    private fun handleWorkLoadMore() {
        viewModelScope.launch {
            workPage += 1
            fetchUserWorkList(pageNo = workPage.toString(), isLoadMore = true)
        }
    }

    private fun handleCollectionLoadMore() {
        viewModelScope.launch {
            collectionPage += 1
            fetchUserCollectList(businessType = "", pageNo = collectionPage.toString(), isLoadMore = true)
        }
    }

    /**
     * Looks the work up by id in the current works list. An id not found there returns without any
     * request.
     */
    private fun deleteUserWork(workId: Long) {
        val workToDelete =
            uiState.value.personaDate.works.find { it.id == workId } ?: return
        // The local list changes only when the server confirms the deletion (DeleteUserWork.kt).
        viewModelScope.launch { deleteUserWork(workToDelete, workId) }
    }

    /**
     * Each jump method launches a coroutine that sends one NavigationDestination effect; none of
     * them changes state.
     */
    private fun jumpToCreationCenterPage() {
        viewModelScope.launch {
            sendEffect(NavigationDestination.NavigateToCreationCenter)
        }
    }

    private fun jumpToPersonInfoPage() {
        viewModelScope.launch {
            sendEffect(NavigationDestination.NavigateToPersonInfo)
        }
    }

    fun jumpToScanPage() {
        viewModelScope.launch {
            sendEffect(NavigationDestination.NavigateToScan)
        }
    }

    private fun jumpToSettingPage() {
        viewModelScope.launch {
            sendEffect(NavigationDestination.NavigateToSetting)
        }
    }

    private fun jumpToWalletPage() {
        viewModelScope.launch {
            sendEffect(NavigationDestination.NavigateToWallet)
        }
    }

    /**
     * Ignores any event data and always sends NavigateToBaseViewExample.
     */
    private fun pageChanged() {
        viewModelScope.launch {
            sendEffect(NavigationDestination.NavigateToBaseViewExample)
        }
    }

    /**
     * listType is forwarded unchanged; onEvent passes either LIST_TYPE_FANS or LIST_TYPE_FOLLOW.
     */
    fun jumpToFansOrFollowPage(listType: Int) {
        viewModelScope.launch {
            sendEffect(NavigationDestination.NavigateToFansOrFollow(listType))
        }
    }

    fun jumpToImageWorksPage() {
        viewModelScope.launch {
            // Same gate as loadImageWorksEntranceCertificationState: when hasUpdate() is false,
            // the user goes straight to image works with no certification check.
            if (!appConfigRepository.hasUpdate()) {
                sendEffect(NavigationDestination.NavigateToImageWorks)
                return@launch
            }
            // Certification is fetched again on each click rather than read from
            // certificationApproved in state, so the choice follows the server's current answer.
            when (val result = userRepository.fetchCertificationStatus()) {
                is ResultWrapper.Success -> {
                    if (result.data.isCertificationApproved()) {
                        sendEffect(NavigationDestination.NavigateToImageWorks)
                    } else {
                        // An unapproved result passes its auditStatus to the certification page.
                        sendEffect(NavigationDestination.NavigateToCertification(result.data?.auditStatus))
                    }
                }

                is ResultWrapper.Failure -> {
                    // A failed lookup opens the certification page with its default argument.
                    sendEffect(NavigationDestination.NavigateToCertification())
                }
            }
        }
    }

    fun jumpToProtectionConventionPage() {
        viewModelScope.launch {
            sendEffect(NavigationDestination.NavigateToProtectionConvention)
        }
    }

    // ═══════════════════════════════════════════════════════════════════
    // API Fetch Methods
    // ═══════════════════════════════════════════════════════════════════

    private fun fetchUerInfo() {
        viewModelScope.launch {
            // The userId set by SetUserParams is parsed as an Int. An empty or non-numeric value
            // falls back to UserUtil.getUserId().
            val targetUserId = uiState.value.userId.toIntOrNull() ?: UserUtil.getUserId()
            when (val apiResult = userRepository.fetchUserInfo(targetUserId)) {
                is ResultWrapper.Success -> {
                    // A success without data ends the coroutine and keeps the previous profile
                    // fields.
                    val userInfoVO = apiResult.data ?: return@launch
                    // sex 1 and 2 map to fixed labels. Any other value, null included, maps to the
                    // third label.
                    val genderText = when (userInfoVO.sex) {
                        1 -> "男"
                        2 -> "女"
                        else -> "未知"
                    }
                    // The whole response is serialised with Gson and passed to
                    // UserUtil.saveUserInfo before the state is updated.
                    val userInfoJsonString = GsonUtils.toJson(userInfoVO)
                    UserUtil.saveUserInfo(userInfoJsonString)
                    // Null text fields become empty strings and null counts become 0. followStatus
                    // falls back to -1, and blackFlag is true only when the response says true.
                    updateState { state ->
                        state.copy(
                            personaDate = state.personaDate.copy(
                                nickName = userInfoVO.nickname ?: "",
                                avatarUrl = userInfoVO.avatar ?: "",
                                gender = genderText,
                                birthday = userInfoVO.birthday ?: "",
                                followCount = userInfoVO.follows ?: 0,
                                fansCount = userInfoVO.fans ?: 0,
                                collectionCount = userInfoVO.collects ?: 0,
                                followFlag = userInfoVO.followStatus ?: -1,
                                blackFlag = userInfoVO.blackFlag == true
                            )
                        )
                    }
                    // Reads uiState again after updateState, so it logs the stored nickname.
                    AppLogger.debug(
                        "personaDate",
                        uiState.value.personaDate.nickName
                    )
                }

                is ResultWrapper.Failure -> {
                    // On failure only the name, avatar and the three counts are cleared. Gender,
                    // birthday, followFlag and blackFlag keep their previous values.
                    updateState { state ->
                        state.copy(
                            personaDate = state.personaDate.copy(
                                nickName = "",
                                avatarUrl = "",
                                followCount = 0,
                                fansCount = 0,
                                collectionCount = 0
                            )
                        )
                    }
                }
            }
        }
    }

    fun fetchCoCreatedStories(pageNo: String = "1", isLoadMore: Boolean = false) {
        viewModelScope.launch {
            when (val apiResult = coCreationRepository.getUserCoCreatePage(
                coCreationBusinessType,
                pageNo
            )) {
                is ResultWrapper.Success -> {
                    val pageResult = apiResult.data
                    // Each co-created room becomes a StoryItem. id prefers storyId, then the room
                    // id, then -1, and a blank title gets a fixed placeholder. Tags are trimmed,
                    // blank ones are dropped and the rest are joined with " · ". status is 0 only
                    // when myJoinStatus is 0, and 1 otherwise, null included.
                    val items = pageResult?.list.orEmpty().map { item: UserCoCreateInfoRespVO ->
                        StoryItem(
                            id = item.storyId ?: item.id ?: -1,
                            roomId = item.id,
                            storyId = item.storyId ?: item.id,
                            title = item.title?.trim().orEmpty().ifBlank { "未命名共创" },
                            createTime = "",
                            thumbnailUrl = item.storyCover?.trim().orEmpty(),
                            category = item.storyTags.orEmpty()
                                .map(String::trim)
                                .filter(String::isNotBlank)
                                .joinToString(" · "),
                            wordCount = formatCount(item.characters?.toLong() ?: 0),
                            status = if (item.myJoinStatus == 0L) 0L else 1L,
                            type = 2,
                            views = 0,
                            coCreators = item.memberList.orEmpty().map { user ->
                                user.avatar?.trim().orEmpty()
                            }
                        )
                    }
                    // A load-more appends to the existing list and a first page replaces it. An
                    // empty result shows the empty-state text.
                    updateState { state ->
                        val list = if (isLoadMore) state.personaDate.coCreatedStories + items else items
                        state.copy(
                            personaDate = state.personaDate.copy(coCreatedStories = list),
                            coCreatedViewState = if (list.isEmpty()) BasUiState.EmptyState("暂无数据～") else BasUiState.DefaultBasUiState
                        )
                    }
                    // For a load-more the count is read from state after the append. For example,
                    // 10 existing plus 10 new with total 25 gives 20 < 25, so more remains.
                    val loadedCount = if (isLoadMore)
                        uiState.value.personaDate.coCreatedStories.size else items.size
                    val total = pageResult?.total ?: 0L
                    val hasMore = loadedCount < total
                    if (isLoadMore) loadMoreCoCreatedState.finishLoadMore(true, hasMore)
                    // This is the only fetch that finishes refreshState, and it does so on
                    // load-more too. The pull-to-refresh indicator therefore ends when the
                    // co-created request returns, whatever the other lists are doing.
                    refreshState.finishRefresh(success = true, hasData = hasMore)
                }

                is ResultWrapper.Failure -> {
                    updateState { state ->
                        state.copy(
                            coCreatedViewState = if (uiState.value.personaDate.coCreatedStories.isEmpty())
                                BasUiState.EmptyState("暂无数据～") else BasUiState.DefaultBasUiState
                        )
                    }
                    // Moving the counter back makes the next load-more retry the same page;
                    // coerceAtLeast keeps it at 1 or more.
                    if (isLoadMore) coCreatedPage = (coCreatedPage - 1).coerceAtLeast(1)
                    // Reports failure while leaving more data possible, so the user can try again.
                    if (isLoadMore) loadMoreCoCreatedState.finishLoadMore(false, true)
                    refreshState.finishRefresh(success = false, hasData = true)
                }
            }
        }
    }

    fun fetchUserWorkList(pageNo: String = "1", isLoadMore: Boolean = false) {
        viewModelScope.launch {
            when (val apiResult =
                userRepository.fetchUserWorkList(null, pageNo, workBusinessType)) {
                is ResultWrapper.Success -> {
                    val pageResult = apiResult.data
                    val list = pageResult?.list.orEmpty()
                    val total = pageResult?.total ?: 0L
                    // A missing or negative draftCount becomes 0. The same draft count string is
                    // shown on every item whose status is 0.
                    val draftCount = (pageResult?.draftCount ?: 0L).coerceAtLeast(0L).toString()
                    // An empty load-more page ends loading with no more data and leaves the list
                    // and page counter unchanged.
                    if (list.isEmpty() && isLoadMore) {
                        loadMoreWorkState.finishLoadMore(true, false)
                        return@launch
                    }
                    val items = list.map { work: UserWorkRespVO ->
                        val status = work.status ?: 0L
                        // Works have no category or co-creators. A null id becomes -1, and a null
                        // type or null views count becomes 0.
                        StoryItem(
                            id = work.id ?: -1,
                            storyId = work.id,
                            title = work.name ?: "",
                            thumbnailUrl = work.picUrl ?: "",
                            category = "",
                            wordCount = if (status == 0L) draftCount else "",
                            status = status,
                            type = work.type ?: 0L,
                            views = work.views ?: 0L,
                            coCreators = emptyList()
                        )
                    }
                    updateState { state ->
                        val list = if (isLoadMore) state.personaDate.works + items else items
                        state.copy(
                            personaDate = state.personaDate.copy(
                                works = list
                            ),
                            worksViewState = if (list.isEmpty()) BasUiState.EmptyState("暂无数据～") else BasUiState.DefaultBasUiState
                        )
                    }
                    val loadedCount = if (isLoadMore)
                        uiState.value.personaDate.works.size else items.size
                    val hasMore = loadedCount < total
                    // Only a load-more finishes loadMoreWorkState; a first-page load leaves it
                    // alone.
                    if (isLoadMore) loadMoreWorkState.finishLoadMore(true, hasMore)
                }

                is ResultWrapper.Failure -> {
                    updateState { state ->
                        state.copy(
                            worksViewState = if (uiState.value.personaDate.works.isEmpty())
                                BasUiState.EmptyState("暂无数据～") else BasUiState.DefaultBasUiState
                        )
                    }
                    if (isLoadMore) workPage = (workPage - 1).coerceAtLeast(1)
                    if (isLoadMore) loadMoreWorkState.finishLoadMore(false, true)
                }
            }
        }
    }

    private fun fetchUserCollectList(
        businessType: String,
        pageNo: String,
        isLoadMore: Boolean = false
    ) {
        viewModelScope.launch {
            when (val apiResult =
                userRepository.fetchUserCollectList(pageNo, workBusinessType)) {
                is ResultWrapper.Success -> {
                    val pageResult = apiResult.data
                    val list = pageResult?.list.orEmpty()
                    val total = pageResult?.total ?: 0L
                    // businessId is a string parsed as Long; a non-numeric value gives id -1.
                    // storyId prefers the collect's own id. Every collected item gets status 1.
                    val items = list.map { collect: UserCollectInfoVO ->
                        StoryItem(
                            id = collect.businessId?.toLongOrNull() ?: -1,
                            storyId = collect.id ?: collect.businessId?.toLongOrNull(),
                            title = collect.title ?: "",
                            thumbnailUrl = collect.picUrl ?: "",
                            category = "",
                            wordCount = "",
                            status = 1L,
                            type = collect.businessType ?: -1L,
                            coCreators = emptyList()
                        )
                    }
                    updateState { state ->
                        val list = if (isLoadMore) state.personaDate.collections + items else items
                        state.copy(
                            personaDate = state.personaDate.copy(collections = list),
                            collectionsViewState = if (list.isEmpty()) BasUiState.EmptyState("暂无数据～") else BasUiState.DefaultBasUiState
                        )
                    }
                    val loadedCount = if (isLoadMore)
                        uiState.value.personaDate.collections.size else items.size
                    val hasMore = loadedCount < total
                    // Only a load-more finishes loadMoreCollectionState; a first page leaves it
                    // alone.
                    if (isLoadMore) {
                        loadMoreCollectionState.finishLoadMore(true, hasMore)
                        return@launch
                    }
                }

                is ResultWrapper.Failure -> {
                    updateState { state ->
                        state.copy(
                            collectionsViewState = if (uiState.value.personaDate.collections.isEmpty())
                                BasUiState.EmptyState("暂无数据～") else BasUiState.DefaultBasUiState
                        )
                    }
                    if (isLoadMore) collectionPage = (collectionPage - 1).coerceAtLeast(1)
                    if (isLoadMore) loadMoreCollectionState.finishLoadMore(false, true)
                }
            }
        }
    }

    private fun fetchMediaAlbumCollectList(
        pageNo: String = "1",
        isLoadMore: Boolean = false,
        reset: Boolean = false
    ) {
        viewModelScope.launch {
            // With reset, the list is cleared and marked Refreshing before the request, and the
            // page and raw row count return to their starting values.
            if (reset) {
                updateState { state ->
                    state.copy(
                        mediaAlbumCollectRequestState = ListState.RefreshState.Refreshing,
                        personaDate = state.personaDate.copy(mediaAlbumCollects = emptyList())
                    )
                }
                albumPage = 1
                mediaWorkCount = 0
            }
            when (val apiResult =
                recreationRepository.fetchMediaAlbumCollectPage(pageNo, workBusinessType)) {
                is ResultWrapper.Success -> {
                    val pageResult = apiResult.data
                    val rawList = pageResult?.list.orEmpty()
                    // Rows for which toAlbumCollect returns null are dropped. mediaWorkCount still
                    // adds the raw row count, so the comparison with the total counts the rows the
                    // server sent, not the rows shown.
                    val list = rawList.mapNotNull { it.toAlbumCollect() }
                    val total = pageResult?.total ?: 0L
                    collectionEnabled = true
                    collectionTotal = total
                    mediaWorkCount += rawList.size
                    // A first page of 20 rows with total 45 gives hasMore true. With total 0, any
                    // non-empty page counts as having more.
                    val hasMore = hasMoreData(mediaWorkCount, total, rawList.isNotEmpty())
                    updateState { state ->
                        val merged = if (isLoadMore) {
                            (state.personaDate.mediaAlbumCollects + list).distinctBy { it.userId }
                        } else {
                            list
                        }
                        state.copy(
                            personaDate = state.personaDate.copy(mediaAlbumCollects = merged),
                            mediaAlbumCollectRequestState = resolveListState(
                                hasMore = hasMore,
                                isRefresh = !isLoadMore
                            ),
                            mediaAlbumCollectViewState = if (merged.isEmpty()) BasUiState.EmptyState("暂无数据～") else BasUiState.DefaultBasUiState
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // A failed load-more keeps the current view state so loaded items stay
                    // visible. A failed first load switches to Error.
                    updateState { state ->
                        val status = if (isLoadMore) ListState.LoadMoreState.LoadMoreFailed else ListState.RefreshState.RefreshFailed
                        state.copy(
                            mediaAlbumCollectRequestState = status,
                            mediaAlbumCollectViewState = if (isLoadMore) state.mediaAlbumCollectViewState else BasUiState.Error("回调")
                        )
                    }
                }
            }
        }
    }

    private fun fetchMediaWorkCollectList(
        pageNo: String = "1",
        isLoadMore: Boolean = false,
        reset: Boolean = false
    ) {
        viewModelScope.launch {
            if (reset) {
                updateState { state ->
                    state.copy(
                        mediaWorkCollectRequestState = ListState.RefreshState.Refreshing,
                        personaDate = state.personaDate.copy(mediaWorkCollects = emptyList())
                    )
                }
                mediaWorkPage = 1
            }
            when (val apiResult =
                recreationRepository.fetchMediaWorkPage(pageNo, workBusinessType)) {
                is ResultWrapper.Success -> {
                    val pageResult = apiResult.data
                    // The count passed to hasMoreData below is the merged size after distinctBy by
                    // id, so removed duplicates lower it.
                    val list = pageResult?.list.orEmpty().map { it.toRecommendMediaWorkResp() }
                    val total = pageResult?.total ?: 0L
                    workLoadEnabled = true
                    mediaWorkTotal = total
                    updateState { state ->
                        val merged = if (isLoadMore) {
                            (state.personaDate.mediaWorkCollects + list).distinctBy { it.id }
                        } else {
                            list
                        }
                        state.copy(
                            personaDate = state.personaDate.copy(mediaWorkCollects = merged),
                            mediaWorkCollectRequestState = resolveListState(
                                hasMore = hasMoreData(merged.size, total, list.isNotEmpty()),
                                isRefresh = !isLoadMore
                            ),
                            mediaWorkCollectViewState = if (merged.isEmpty()) BasUiState.EmptyState("暂无数据～") else BasUiState.DefaultBasUiState
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // Same failure handling as the album list: a load-more keeps its view state,
                    // and a first load shows Error.
                    updateState { state ->
                        state.copy(
                            mediaWorkCollectViewState = if (isLoadMore) state.mediaWorkCollectViewState else BasUiState.Error("回调"),
                            mediaWorkCollectRequestState = if (isLoadMore) ListState.LoadMoreState.LoadMoreFailed else ListState.RefreshState.RefreshFailed
                        )
                    }
                }
            }
        }
    }

    private fun toggleMediaWorkCollectLike(item: RecommendMediaWorkRespVO) {
        // Items without an id are ignored. The liked flag and the count are taken from the passed
        // item, not from the current state.
        val targetId = item.id ?: return
        val previousLiked = item.liked == true
        viewModelScope.launch {
            // A liked item is unliked by id; otherwise a like request is sent with a
            // MediaWorkLikeDto carrying true.
            val result =
                if (previousLiked) recreationRepository.unlikeMediaWork(
                    targetId
                )
                else recreationRepository.likeMediaWork(MediaWorkLikeDto(targetId, true))
            if (result is ResultWrapper.Success) {
                // State changes only on success. For example, liked with count 3 becomes unliked
                // with 2, unliked with 3 becomes liked with 4, and a count of 0 stays 0 on unlike.
                val currentCount = item.likeCount ?: 0
                onLikeChanged(
                    MediaWorkLikeEvent(
                        workId = targetId,
                        likeCount = if (previousLiked) (currentCount - 1).coerceAtLeast(0) else currentCount + 1,
                        liked = !previousLiked
                    )
                )
            }
        }
    }

    /**
     * Replaces likeCount and liked on each media work collect whose id equals workId. Other lists
     * and non-matching items are untouched, and an unknown id changes nothing.
     */
    fun onLikeChanged(event: MediaWorkLikeEvent) {
        updateState { state ->
            state.copy(
                personaDate = state.personaDate.copy(
                    mediaWorkCollects = state.personaDate.mediaWorkCollects.map { item ->
                        if (item.id == event.workId) item.copy(
                            likeCount = event.likeCount,
                            liked = event.liked
                        ) else item
                    }
                )
            )
        }
    }

    fun removeMediaWorkIfPresent(id: Long) {
        val current = uiState.value.personaDate.mediaWorkCollects
        // The total is lowered only when the item is loaded, so calling again for an id already
        // removed does not lower it twice.
        if (current.any { it.id == id }) {
            mediaWorkTotal = (mediaWorkTotal - 1).coerceAtLeast(0)
            updateState { state ->
                val filtered = state.personaDate.mediaWorkCollects.filterNot { it.id == id }
                state.copy(
                    personaDate = state.personaDate.copy(mediaWorkCollects = filtered),
                    mediaWorkCollectViewState = if (filtered.isEmpty()) BasUiState.EmptyState("暂无数据～")
                    else BasUiState.DefaultBasUiState
                )
            }
        }
    }

    /**
     * 12345 is cut to 12 thousands and divided by 10f, giving "1.2万字". 100000 gives "10.0万字"
     * because Float's toString keeps ".0". 9999 gives "9999字", and zero or negative counts give
     * "0字".
     */
    fun formatCount(count: Long): String {
        if (count <= 0L) return "0字"
        return if (count >= 10_000L) {
            // Truncated to thousands first, so one decimal place of 万 remains
            val value = count / 1000 / 10f
            "${value}万字"
        } else {
            "${count}字"
        }
    }

    internal fun removeCollectedItem(targetItem: StoryItem) {
        // Posts to FlowBus only when type is non-null, converting the Long type to Int.
        targetItem.type?.let { type ->
            FlowBus.post(InteractionItem(itemId = targetItem.id, type = type.toInt()))
        }
        // The work list restarts from page 1. The local filter below runs without waiting for that
        // request, and the response later replaces the works list with the server's first page.
        workPage = 1
        fetchUserWorkList(isLoadMore = false)
        updateState { state ->
            val filtered = state.personaDate.works.filter { item ->
                item.id != targetItem.id
            }
            state.copy(
                personaDate = state.personaDate.copy(works = filtered)
            )
        }
    }

    // ═══════════════════════════════════════════════════════════════════
    // Companion Constants
    // ═══════════════════════════════════════════════════════════════════

    companion object {
        /**
         * Passed as the listType of NavigateToFansOrFollow.
         */
        const val LIST_TYPE_FANS = 0
        const val LIST_TYPE_FOLLOW = 1
    }
}
