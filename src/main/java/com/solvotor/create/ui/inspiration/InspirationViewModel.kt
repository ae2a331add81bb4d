/*
 * Drives a room screen with three paginated tabs: tasks (index 0), collections (1) and dynamics
 * (2). It also handles room detail, ending a task and likes. The UI sends InspirationEvent values
 * into onEvent, which guards against overlapping loads and moves page counters before calling a
 * private loader. Each loader launches a coroutine on viewModelScope, calls RoomStoryApi and
 * writes the result into InspirationUiState through updateState. State is split between the UI
 * state (lists, request and empty/error states, room detail, dialogs) and private fields (ids,
 * page numbers, totals, loading flags). setRoomId and setStoryId, or updateRoomIds, need to run
 * before LoadPage, because without ids the list loaders show only their empty views.
 */
package com.solvotor.create.ui.inspiration

import androidx.compose.ui.Modifier
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import app.carousel.BasUiState
import app.theme.ColorPalette as AppColors
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.dto.RoomTaskCompleteDto
import com.solvotor.common.utils.ToastUtils
import com.solvotor.create.R
import com.solvotor.ui.widget.ListState as LoadState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.launch

/**
 * Each tab follows the same pattern. A page counter and server total live in fields. A LoadState
 * in the UI state drives pull-to-refresh and load-more. A BasUiState drives the full-screen
 * loading, empty and error views.
 */
@HiltViewModel
class InspirationViewModel @Inject constructor(
    private val coCreationRepository: RoomStoryApi
) : BaseViewModel<InspirationUiState, InspirationEvent>() {

    companion object {
        const val STATE_IDLE = 0
        const val STATE_LOADING = 1
        const val STATE_DONE = 2
    }

    /**
     * These hold only positive ids or null, because setRoomId, setStoryId and updateRoomIds drop
     * zero and negative values. The list loaders treat null as having no data.
     */
    private var roomId: Long? = null
    private var storyId: Long? = null

    /**
     * One-based page numbers per tab. onEvent increments them before a load-more, refresh loads
     * reset them to 1, and a failed load-more steps them back so the same page is requested again.
     */
    private var taskPage = 1
    private var collectionPage = 1
    private var dynamicPage = 1

    /**
     * Sent as pageSize only in the dynamic request. For all three tabs, hasMorePagesFor compares
     * the last page's size against it when no total is known.
     */
    private val pageSize = 15

    /**
     * Server totals from the latest successful response, or 0 when the response has no body or
     * total. A value of 0 makes shouldLoadMore and hasMorePagesFor fall back to their other
     * checks.
     */
    private var taskTotal: Long = 0L
    private var collectionTotal: Long = 0L
    private var dynamicTotal: Long = 0L

    /**
     * While set, TabSelected does not start an initial load for the collection or dynamic tab.
     * loadCollectionList, loadDynamicList, refreshTaskList and RefreshDynamicList set them to
     * true.
     */
    private var collectionLoading = false
    private var dynamicLoading = false

    override fun createInitialState(): InspirationUiState = InspirationUiState()

    /**
     * Returns the collection page counter, which may already be advanced for a load-more whose
     * response has not arrived yet.
     */
    fun currentCollectionPage(): Int = collectionPage

    /** 有更多为 Success，无更多为 NoMore */
    private fun resolveTabLoadState(hasMore: Boolean, isRefresh: Boolean): LoadState {
        // Refreshes map to RefreshState values and other loads to LoadMoreState values. An
        // initial (non-refresh) load therefore also ends in a LoadMoreState.
        return if (isRefresh) {
            // Example: a refresh that returns 15 of 40 items gives RefreshSuccess, while a
            // load-more that reaches 40 of 40 gives LoadMoreNoMoreData.
            if (hasMore) LoadState.RefreshState.RefreshSuccess
            else LoadState.RefreshState.RefreshNoMore
        } else {
            if (hasMore) LoadState.LoadMoreState.LoadMoreSuccess
            else LoadState.LoadMoreState.LoadMoreNoMoreData
        }
    }

    /**
     * Refuses a load-more while any load or refresh is running, or after the end was reached.
     * Otherwise, with a known total it compares the shown count: 30 items of total 30 returns
     * false, and 15 of 30 returns true. With total 0 it returns true and leaves the end to
     * hasMorePagesFor.
     */
    private fun shouldLoadMore(state: LoadState, listSize: Int, total: Long): Boolean {
        if (
            state == LoadState.LoadMoreState.LoadingMore ||
            state == LoadState.RefreshState.Refreshing ||
            state == LoadState.LoadMoreState.LoadMoreNoMoreData ||
            state == LoadState.RefreshState.RefreshNoMore
        ) {
            return false
        }
        return if (total > 0) listSize < total else true
    }

    /**
     * Used by refresh events so that a pull-to-refresh is ignored while a load-more or refresh of
     * the same tab is in flight. Failed and finished states allow it.
     */
    private fun isNotRefreshing(state: LoadState): Boolean {
        return state != LoadState.LoadMoreState.LoadingMore &&
            state != LoadState.RefreshState.Refreshing
    }

    /** 有 total 用 total，否则满页视为可能还有下一页 */
    private fun hasMorePagesFor(listSize: Int, lastPageSize: Int, total: Long): Boolean {
        // Example: total 40 with 30 merged items gives true. With total 0, a last page of 15 gives
        // true and a page of 9 gives false, so a short page ends paging. With no total, a page of
        // exactly 15 still reports more.
        return if (total > 0) listSize < total else lastPageSize >= pageSize
    }

    private fun confirmEndTask() {
        // Does nothing unless EndTaskClick stored a task id. The dialog and id are cleared before
        // the request, so a second confirm that arrives meanwhile returns here.
        val taskId = uiState.value.pendingEndTaskId ?: return

        updateState {
            it.copy(showEndConfirmDialog = false, pendingEndTaskId = null)
        }

        // On success the task tab is refreshed from page 1 so the list is fetched again. On
        // failure the list is left as is and only a toast is shown.
        viewModelScope.launch {
            when (val result = coCreationRepository.completeRoomTask(RoomTaskCompleteDto(taskId = taskId))) {
                is ResultWrapper.Success -> {
                    ToastUtils.show("任务已结束", 3)
                    loadTaskList(isLoadMore = false, isRefresh = true)
                }
                is ResultWrapper.Failure -> {
                    ToastUtils.show("结束失败：${result.exception.message}", 3)
                }
                else -> Unit
            }
        }
    }

    private fun loadCollectionList(isLoadMore: Boolean = false, isRefresh: Boolean = false) {
        viewModelScope.launch {
            // The ids are read inside the coroutine. Collections need both the room id and the
            // story id, and the story id is passed as the first argument of getStoryChapterPage.
            val currentRoomId = roomId
            val chapterId = storyId
            // Without ids the tab shows the empty view and NoMoreData, which also makes
            // shouldLoadMore refuse further load-more events.
            if (currentRoomId == null || chapterId == null) {
                updateState {
                    it.copy(
                        collectionItems = emptyList(),
                        collectionRequestState = LoadState.LoadMoreState.LoadMoreNoMoreData,
                        collectionBasUiState = BasUiState.EmptyState(
                            message = "暂无集合数据～",
                            textColor = AppColors.emptyTextColor(),
                            icon = {
                                Image(
                                    painter = painterResource(R.drawable.ic_empty_dynamic),
                                    contentDescription = null,
                                    modifier = Modifier.size(88.dp),
                                    colorFilter = ColorFilter.tint(
                                        AppColors.emptyTextColor()
                                    )
                                )
                            }
                        )
                    )
                }
                return@launch
            }

            // A refresh restarts at page 1 and shows the pull indicator. A load-more shows the
            // footer spinner and keeps the page that onEvent already advanced. A plain first load
            // shows the full-screen Loading view only when nothing is shown yet, so existing items
            // stay visible.
            if (isRefresh) {
                collectionPage = 1
                updateState { it.copy(collectionRequestState = LoadState.RefreshState.Refreshing) }
            } else if (isLoadMore) {
                updateState { it.copy(collectionRequestState = LoadState.LoadMoreState.LoadingMore) }
            } else {
                if (uiState.value.collectionItems.isEmpty()) {
                    updateState { it.copy(collectionBasUiState = BasUiState.Loading) }
                }
            }

            // Marks the tab as loaded so TabSelected does not start another initial load.
            collectionLoading = true
            // All three values are sent as strings, and the page size is not part of this request.
            when (val result = coCreationRepository.getStoryChapterPage(
                chapterId.toString(),
                currentRoomId.toString(),
                collectionPage.toString()
            )) {
                is ResultWrapper.Success -> {
                    val vo = result.data
                    val newItems = vo?.list.orEmpty()
                    // A missing body or total becomes 0, which the paging checks treat as an
                    // unknown total.
                    collectionTotal = vo?.total ?: 0L
                    updateState { state ->
                        val merged = if (isLoadMore) {
                            state.collectionItems + newItems
                        } else {
                            newItems
                        }
                        val hasMore =
                            hasMorePagesFor(merged.size, newItems.size, collectionTotal)
                        val basUiState = when {
                            merged.isEmpty() -> BasUiState.EmptyState(
                                message = "暂无集合数据～",
                                textColor = AppColors.emptyTextColor(),
                                icon = {
                                    Image(
                                        painter = painterResource(R.drawable.ic_empty_dynamic),
                                        contentDescription = null,
                                        modifier = Modifier.size(88.dp),
                                        colorFilter = ColorFilter.tint(
                                            AppColors.emptyTextColor()
                                        )
                                    )
                                }
                            )
                            else -> BasUiState.DefaultBasUiState
                        }
                        state.copy(
                            collectionItems = merged,
                            collectionRequestState = resolveTabLoadState(hasMore, isRefresh),
                            collectionBasUiState = basUiState
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // Undoes the increment made in onEvent so the next load-more asks for the same
                    // page. max keeps it at 1 or above: 3 becomes 2, and 1 stays 1.
                    if (isLoadMore) {
                        collectionPage = max(collectionPage - 1, 1)
                    }
                    updateState { state ->
                        val basUiState = when {
                            // The full-screen error with retry appears only when there is nothing
                            // to show. Otherwise the items stay and only the request state reports
                            // the failure. Retry reloads from page 1 as a refresh.
                            state.collectionItems.isEmpty() -> BasUiState.Error(
                                message = result.exception.message.orEmpty(),
                                textColor = AppColors.errorTipColor(),
                                onRetry = {
                                    collectionPage = 1
                                    loadCollectionList(isLoadMore = false, isRefresh = true)
                                }
                            )
                            else -> BasUiState.DefaultBasUiState
                        }
                        state.copy(
                            collectionRequestState = if (isRefresh) {
                                LoadState.RefreshState.RefreshFailed
                            } else {
                                LoadState.LoadMoreState.LoadMoreFailed
                            },
                            collectionBasUiState = basUiState
                        )
                    }
                }
                else -> Unit
            }
        }
    }

    private fun loadDynamicList(isLoadMore: Boolean = false, isRefresh: Boolean = false) {
        viewModelScope.launch {
            // Dynamics need only the room id; the story id is not used here.
            val currentRoomId = roomId
            if (currentRoomId == null) {
                updateState {
                    it.copy(
                        dynamicItems = emptyList(),
                        dynamicRequestState = LoadState.LoadMoreState.LoadMoreNoMoreData,
                        dynamicBasUiState = BasUiState.EmptyState(
                            message = "暂无动态数据～",
                            textColor = AppColors.emptyTextColor(),
                            icon = {
                                Image(
                                    painter = painterResource(R.drawable.ic_empty_dynamic),
                                    contentDescription = null,
                                    modifier = Modifier.size(88.dp),
                                    colorFilter = ColorFilter.tint(
                                        AppColors.emptyTextColor()
                                    )
                                )
                            }
                        )
                    )
                }
                return@launch
            }

            // The same three start modes as the collection loader: refresh, load-more, or a first
            // load that shows Loading only over an empty list.
            if (isRefresh) {
                dynamicPage = 1
                updateState { it.copy(dynamicRequestState = LoadState.RefreshState.Refreshing) }
            } else if (isLoadMore) {
                updateState { it.copy(dynamicRequestState = LoadState.LoadMoreState.LoadingMore) }
            } else {
                if (uiState.value.dynamicItems.isEmpty()) {
                    updateState { it.copy(dynamicBasUiState = BasUiState.Loading) }
                }
            }

            // Also set by RefreshDynamicList before it calls this loader, so TabSelected does not
            // start a second initial load of tab 2.
            dynamicLoading = true
            // Unlike the other requests, this one is a map and sends pageSize, with the room id
            // and page as numbers rather than strings.
            val request = mapOf(
                "roomId" to currentRoomId,
                "pageNo" to dynamicPage,
                "pageSize" to pageSize
            )
            when (val result = coCreationRepository.getDynamicList(request)) {
                is ResultWrapper.Success -> {
                    val vo = result.data
                    val newItems = vo?.list.orEmpty()
                    dynamicTotal = vo?.total ?: 0L

                    updateState { state ->
                        val merged = if (isLoadMore) {
                            state.dynamicItems + newItems
                        } else {
                            newItems
                        }
                        // Uses the same end-of-list rule as collections, based on dynamicTotal and
                        // the size of the page just received.
                        val hasMore =
                            hasMorePagesFor(merged.size, newItems.size, dynamicTotal)
                        val basUiState = when {
                            merged.isEmpty() -> BasUiState.EmptyState(
                                message = "暂无动态数据～",
                                textColor = AppColors.emptyTextColor(),
                                icon = {
                                    Image(
                                        painter = painterResource(R.drawable.ic_empty_dynamic),
                                        contentDescription = null,
                                        modifier = Modifier.size(88.dp),
                                        colorFilter = ColorFilter.tint(
                                            AppColors.emptyTextColor()
                                        )
                                    )
                                }
                            )
                            else -> BasUiState.DefaultBasUiState
                        }
                        state.copy(
                            dynamicItems = merged,
                            dynamicRequestState = resolveTabLoadState(hasMore, isRefresh),
                            dynamicBasUiState = basUiState
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // Steps the page back after a failed load-more, never below 1, so the same
                    // page is retried.
                    if (isLoadMore) {
                        dynamicPage = max(dynamicPage - 1, 1)
                    }
                    updateState { state ->
                        val basUiState = when {
                            // Retry here restarts from page 1 with a refresh.
                            state.dynamicItems.isEmpty() -> BasUiState.Error(
                                message = result.exception.message.orEmpty(),
                                textColor = AppColors.emptyTextColor(),
                                onRetry = {
                                    dynamicPage = 1
                                    loadDynamicList(isLoadMore = false, isRefresh = true)
                                }
                            )
                            else -> BasUiState.DefaultBasUiState
                        }
                        state.copy(
                            dynamicRequestState = if (isRefresh) {
                                LoadState.RefreshState.RefreshFailed
                            } else {
                                LoadState.LoadMoreState.LoadMoreFailed
                            },
                            dynamicBasUiState = basUiState
                        )
                    }
                }
                else -> Unit
            }
        }
    }

    private fun loadRoomPage() {
        viewModelScope.launch {
            // When room detail is already in the state, no request is made and refreshTaskList
            // reloads the task or collection list. This means repeated LoadPage events, such as
            // the task retry, do not fetch the room again.
            val cached = uiState.value.roomDetail
            if (cached != null) {
                refreshTaskList()
                return@launch
            }

            // Without a room id the detail request is skipped. refreshTaskList then decides which
            // list to load from the absent room detail.
            val currentRoomId = roomId ?: run {
                refreshTaskList()
                return@launch
            }

            updateState { it.copy(isLoading = true, errorMessage = null) }
            when (val result = coCreationRepository.getRoomDetail(currentRoomId)) {
                is ResultWrapper.Success -> {
                    val room = result.data
                    // A success with no body is reported as an error. This is the only outcome of
                    // the request that does not go on to load a list.
                    if (room == null) {
                        updateState { it.copy(isLoading = false, errorMessage = "未获取到房间详情") }
                        ToastUtils.show("未获取到房间详情", 3)
                    } else {
                        // Stores the detail and its ids before refreshTaskList, which reads the
                        // room detail and the loaders read the ids.
                        updateRoomIds(room)
                        updateState { it.copy(isLoading = false, errorMessage = null) }
                        refreshTaskList()
                    }
                }

                is ResultWrapper.Failure -> {
                    // A blank exception message falls back to a fixed text, and the list is still
                    // loaded afterwards.
                    val msg = result.exception.message.orEmpty().ifBlank { "加载房间详情失败" }
                    updateState { it.copy(isLoading = false, errorMessage = msg) }
                    ToastUtils.show(msg, 3)
                    refreshTaskList()
                }
                else -> Unit
            }
        }
    }

    private fun refreshTaskList() {
        // Rooms that pass isActiveStatus open on the task tab. Otherwise tab 1 is selected and
        // collections load from page 1.
        if (isActiveStatus(uiState.value.roomDetail)) {
            taskPage = 1
            loadTaskList()
        } else {
            updateState { it.copy(selectedTabIndex = 1) }
            collectionPage = 1
            loadCollectionList()
            // Marks collections as loaded so a later TabSelected(1) does not load them again.
            collectionLoading = true
        }
    }

    private fun loadTaskList(isLoadMore: Boolean = false, isRefresh: Boolean = false) {
        viewModelScope.launch {
            val currentRoomId = roomId
            if (currentRoomId == null) {
                updateState {
                    it.copy(
                        taskItems = emptyList(),
                        taskRequestState = LoadState.LoadMoreState.LoadMoreNoMoreData,
                        taskBasUiState = BasUiState.EmptyState(
                            message = "暂无任务数据～",
                            textColor = AppColors.emptyTextColor(),
                            icon = {
                                Image(
                                    painter = painterResource(R.drawable.ic_empty_task),
                                    contentDescription = null,
                                    modifier = Modifier.size(88.dp),
                                    colorFilter = ColorFilter.tint(
                                        AppColors.emptyTextColor()
                                    )
                                )
                            }
                        )
                    )
                }
                return@launch
            }

            // Uses the same start modes as the other loaders. No loading flag is kept for tasks,
            // because TabSelected never starts a load for tab 0.
            if (isRefresh) {
                taskPage = 1
                updateState { it.copy(taskRequestState = LoadState.RefreshState.Refreshing) }
            } else if (isLoadMore) {
                updateState { it.copy(taskRequestState = LoadState.LoadMoreState.LoadingMore) }
            } else {
                if (uiState.value.taskItems.isEmpty()) {
                    updateState { it.copy(taskBasUiState = BasUiState.Loading) }
                }
            }

            // The second argument is passed as null and the page as a string, with no page size.
            when (val result = coCreationRepository.getRoomTaskInfoPage(
                currentRoomId,
                null,
                taskPage.toString()
            )) {
                is ResultWrapper.Success -> {
                    val vo = result.data
                    val newItems = vo?.list.orEmpty()
                    taskTotal = vo?.total ?: 0L
                    updateState { state ->
                        val merged = if (isLoadMore) state.taskItems + newItems else newItems
                        val hasMore =
                            hasMorePagesFor(merged.size, newItems.size, taskTotal)
                        val basUiState = if (merged.isEmpty()) {
                            BasUiState.EmptyState(
                                message = "暂无任务数据～",
                                textColor = AppColors.emptyTextColor(),
                                icon = {
                                    Image(
                                        painter = painterResource(R.drawable.ic_empty_task),
                                        contentDescription = null,
                                        modifier = Modifier.size(88.dp),
                                        colorFilter = ColorFilter.tint(
                                            AppColors.emptyTextColor()
                                        )
                                    )
                                }
                            )
                        } else {
                            BasUiState.DefaultBasUiState
                        }
                        state.copy(
                            taskItems = merged,
                            taskRequestState = resolveTabLoadState(hasMore, isRefresh),
                            taskBasUiState = basUiState
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // Undoes the increment from TaskLoadMore, never going below page 1.
                    if (isLoadMore) {
                        taskPage = max(taskPage - 1, 1)
                    }
                    updateState { state ->
                        val basUiState = when {
                            // Retry goes through LoadPage, so room detail is fetched only if it is
                            // not in the state yet. The task or collection list is then reloaded.
                            state.taskItems.isEmpty() -> BasUiState.Error(
                                message = result.exception.message.orEmpty(),
                                textColor = AppColors.emptyTextColor(),
                                onRetry = {
                                    onEvent(InspirationEvent.LoadPage)
                                }
                            )
                            else -> BasUiState.DefaultBasUiState
                        }
                        state.copy(
                            taskRequestState = if (isRefresh) {
                                LoadState.RefreshState.RefreshFailed
                            } else {
                                LoadState.LoadMoreState.LoadMoreFailed
                            },
                            taskBasUiState = basUiState
                        )
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Tab 0 switches to tab 1 only when a non-null room fails isActiveStatus, so such a room does
     * not stay on the task tab. Ids take the DTO's value only when it is positive: id 0 keeps the
     * previous roomId, id 42 replaces it, and a null DTO clears roomDetail but keeps both ids.
     */
    fun updateRoomIds(dto: RoomDetailDto?) {
        updateState { state ->
            val tabIndex =
                if (dto != null && !isActiveStatus(dto) && state.selectedTabIndex == 0) {
                    1
                } else {
                    state.selectedTabIndex
                }
            state.copy(roomDetail = dto, selectedTabIndex = tabIndex)
        }
        roomId = dto?.id?.takeIf { it > 0 } ?: roomId
        storyId = dto?.storyId?.takeIf { it > 0 } ?: storyId
    }

    /**
     * Zero and negative ids become null, so the list loaders show their empty view instead of
     * sending them.
     */
    fun setRoomId(id: Long?) {
        roomId = id?.takeIf { it > 0 }
    }

    fun setStoryId(id: Long?) {
        storyId = id?.takeIf { it > 0 }
    }

    /**
     * The like is applied to the local list only after setRoomPublic succeeds. A failure shows a
     * toast with the exception message or a fixed text.
     */
    fun toggleDynamicLike(dynamicId: Long, liked: Boolean) {
        viewModelScope.launch {
            when (val result = coCreationRepository.setRoomPublic(
                dynamicId,
                liked
            )) {
                is ResultWrapper.Success -> {
                    updateState { state ->
                        state.copy(
                            dynamicItems = state.dynamicItems.withLikeState(
                                likeId = dynamicId,
                                isLike = liked
                            )
                        )
                    }
                }
                is ResultWrapper.Failure -> {
                    ToastUtils.show(result.exception.message ?: "操作失败", 3)
                }
                else -> Unit
            }
        }
    }

    override fun onEvent(event: InspirationEvent) {
        when (event) {
            // Goes through loadRoomPage, which fetches room detail when it is missing and then
            // loads the list that fits the room's status.
            InspirationEvent.LoadPage -> loadRoomPage()

            is InspirationEvent.TabSelected -> {
                // Tab 0 is refused while the room fails isActiveStatus, and the selected index
                // stays unchanged.
                if (event.index == 0 && !isActiveStatus(uiState.value.roomDetail)) {
                    // 非进行中状态：不切换到 tab0
                } else {
                    updateState { it.copy(selectedTabIndex = event.index) }
                    // Selecting tab 0 only switches tabs. Tabs 1 and 2 start an initial load
                    // unless their loading flag is already set.
                    when (event.index) {
                        1 -> {
                            if (!collectionLoading) {
                                loadCollectionList(isLoadMore = false, isRefresh = false)
                            }
                        }
                        2 -> {
                            if (!dynamicLoading) {
                                loadDynamicList(isLoadMore = false, isRefresh = false)
                            }
                        }
                    }
                }
            }

            InspirationEvent.TaskRefresh -> {
                // Skipped while a refresh or load-more is already running for tasks.
                if (isNotRefreshing(uiState.value.taskRequestState)) {
                    loadTaskList(isLoadMore = false, isRefresh = true)
                }
            }

            InspirationEvent.TaskLoadMore -> {
                val s = uiState.value
                // The page is advanced before the call because the loader reads taskPage as the
                // page to request. A failed load-more steps it back.
                if (shouldLoadMore(s.taskRequestState, s.taskItems.size, taskTotal)) {
                    taskPage += 1
                    loadTaskList(isLoadMore = true, isRefresh = false)
                }
            }

            InspirationEvent.CollectionRefresh -> {
                if (isNotRefreshing(uiState.value.collectionRequestState)) {
                    loadCollectionList(isLoadMore = false, isRefresh = true)
                }
            }

            InspirationEvent.CollectionLoadMore -> {
                val s = uiState.value
                // Uses the same guard and page handling as tasks, but with collectionTotal.
                if (shouldLoadMore(s.collectionRequestState, s.collectionItems.size, collectionTotal)) {
                    collectionPage += 1
                    loadCollectionList(isLoadMore = true, isRefresh = false)
                }
            }

            InspirationEvent.DynamicRefresh -> {
                if (isNotRefreshing(uiState.value.dynamicRequestState)) {
                    loadDynamicList(isLoadMore = false, isRefresh = true)
                }
            }

            InspirationEvent.DynamicLoadMore -> {
                val s = uiState.value
                // Uses the same guard and page handling as tasks, but with dynamicTotal.
                if (shouldLoadMore(s.dynamicRequestState, s.dynamicItems.size, dynamicTotal)) {
                    dynamicPage += 1
                    loadDynamicList(isLoadMore = true, isRefresh = false)
                }
            }

            is InspirationEvent.EndTaskClick -> {
                // Only rooms that pass isEnrolledStatus can end tasks. Otherwise the click is
                // ignored and no dialog opens.
                if (isEnrolledStatus(uiState.value.roomDetail)) {
                    updateState { it.copy(showEndConfirmDialog = true, pendingEndTaskId = event.taskId) }
                }
            }

            InspirationEvent.DismissEndConfirm -> {
                updateState { it.copy(showEndConfirmDialog = false, pendingEndTaskId = null) }
            }

            // Uses the task id stored by EndTaskClick, and does nothing if DismissEndConfirm
            // cleared it.
            InspirationEvent.ConfirmEndTask -> confirmEndTask()

            is InspirationEvent.ViewTaskClick -> {
                // Holds the task shown in the detail view until DismissTaskDetail clears it.
                updateState { it.copy(taskDetailItem = event.task) }
            }

            InspirationEvent.DismissTaskDetail -> {
                updateState { it.copy(taskDetailItem = null) }
            }

            is InspirationEvent.ToggleDynamicLike -> {
                toggleDynamicLike(event.dynamicId, event.liked)
            }

            is InspirationEvent.SyncDynamicLike -> {
                // Applies a like state and count reported from elsewhere to the local list without
                // a request, unlike ToggleDynamicLike.
                updateState { state ->
                    state.copy(
                        dynamicItems = state.dynamicItems.updateLike(
                            likeId = event.dynamicId,
                            isLike = event.liked,
                            likeCount = event.likeCount
                        )
                    )
                }
            }

            InspirationEvent.RefreshDynamicList -> {
                // Switches to the dynamic tab and sets dynamicLoading before the refresh, so a
                // following TabSelected(2) does not start a second load.
                updateState { it.copy(selectedTabIndex = 2) }
                dynamicLoading = true
                loadDynamicList(isLoadMore = false, isRefresh = true)
            }
        }
    }
}
