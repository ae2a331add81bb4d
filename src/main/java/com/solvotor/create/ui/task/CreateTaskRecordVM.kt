/*
 * Drives a screen that lists task records. UI events arrive through onEvent, which either edits
 * the immutable CreateTaskRecordUiState through copy inside updateState or starts coroutines that
 * call RoomStoryApi. The id passed to setTaskId is used as the room id for every page query. The
 * mutable page counter is shared by refresh, load-more and the reload that follows ending a task.
 * Ending a task takes two steps: OnEndTask stores the pending id and opens a confirm dialog, then
 * OnConfirmEndTask reads that id, closes the dialog and completes the task. The companion object
 * builds a fixed sample state with three task entries.
 */
package com.solvotor.create.ui.task

import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import app.carousel.BasUiState
import app.theme.ColorPalette
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomTaskCompleteDto
import com.solvotor.common.model.vo.InitiatorInfo
import com.solvotor.common.model.vo.ParticipantInfo
import com.solvotor.common.model.vo.RoomTaskInfoVo
import com.solvotor.common.utils.ToastUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * 创作记录页面 ViewModel
 */
@HiltViewModel
class CreateTaskRecordVM @Inject constructor(
    coCreationRepository: RoomStoryApi,
) : BaseViewModel<CreateTaskRecordUiState, CreateTaskEvent>() {
    private val repository = coCreationRepository

    companion object {
        /**
         * Fixed story text, used as the summaryContent of the second sample task.
         */
        val STORY_TEXT =
            "夜幕低垂,林小雨收到一个雕刻着复杂花纹的漆盒。打开后是一封没有署名的信笺，字迹潦草却透着几分熟悉。信中只有一句话：「你相信命运可以改写吗？」林小雨怔了怔，脑海中闪过无数个可能与不可能。她决定先按兵不动，暗中查探这封信的来源。几天后，她在旧书摊发现了一本残破的笔记，里面的符号与漆盒上的花纹如出一辙。摊主说这是一个月前一位穿黑衣的年轻人留下的，再也没出现过。林小雨将笔记与信笺并排放在桌上，忽然意识到，这一切或许都与三年前那场未解的失踪案有关。"

        /**
         * Returns the item at index 1, the second of the three sample items and the only one with
         * participants and a summary.
         */
        fun getSampleTask(): RoomTaskInfoVo = createSampleState().items[1]

        fun createSampleState(): CreateTaskRecordUiState = CreateTaskRecordUiState(
            items = listOf(
                RoomTaskInfoVo(
                    createTime = "1小时前",
                    description = "在第一章尾声加入角色的抉择与未知信号提示",
                    displayStatus = 1L,
                    status = 1L,
                    endTime = "1",
                    initiatorInfo = InitiatorInfo(nickname = "Mora"),
                    id = 1L,
                    title = "补充第一章节结尾悬念"
                ),
                RoomTaskInfoVo(
                    createTime = "10/12",
                    description = "给出反派语言特征和误解情节草稿",
                    displayStatus = 2L,
                    status = 2L,
                    endTime = "5",
                    participantList = listOf(
                        ParticipantInfo(
                            nickname = "Tobin",
                        ),
                        ParticipantInfo(
                            nickname = "Mora",
                        )
                    ),
                    summaryContent = STORY_TEXT,
                    id = 2L,
                    title = "设计新一反派"
                ),
                RoomTaskInfoVo(
                    createTime = "10/12",
                    description = "给出反派语言特征和误解情节草稿",
                    displayStatus = 3L,
                    status = 3L,
                    endTime = "8",
                    id = 2L,
                    title = "设计新一反派"
                )
            ),
            basUiState = BasUiState.DefaultBasUiState
        )
    }

    /**
     * Room id for queries. While it is null, loadData shows the empty state and never calls the
     * API.
     */
    private var currentTaskId: Long? = null
    /**
     * One-based page number sent to getRoomTaskInfoPage. Refresh resets it to 1, load-more
     * advances it before the request, and a failed load-more steps it back.
     */
    private var page = 1
    /**
     * Never sent to the API. It is only used to guess whether more pages exist when the response
     * has no positive total.
     */
    private val pageSize = 15

    /**
     * 设置用于查询任务记录的 ID
     * @param taskId 查询使用的 ID
     */
    fun setTaskId(taskId: Long?) {
        // Only stores the id. Nothing loads until a LoadData, OnRefresh or OnLoadMore event
        // arrives.
        currentTaskId = taskId
    }

    override fun createInitialState(): CreateTaskRecordUiState = CreateTaskRecordUiState()
    override fun onEvent(event: CreateTaskEvent) {
        when (event) {
            // LoadData reuses the current page value rather than resetting it to 1.
            CreateTaskEvent.LoadData -> loadData()
            CreateTaskEvent.OnRefresh -> {
                page = 1
                loadData(isRefresh = true)
            }

            CreateTaskEvent.OnLoadMore -> {
                page++
                loadData(isLoadMore = true)
            }

            is CreateTaskEvent.OnEndTask -> updateState { applyEventInput(event, this) }
            CreateTaskEvent.OnDismissEndConfirm -> updateState { resetInput(this) }
            CreateTaskEvent.OnConfirmEndTask -> endTask()
            is CreateTaskEvent.OnViewTask -> {
                // Event ids are strings, so each item's Long id is compared as text. An item with
                // a null id never matches, and when nothing matches the state is left unchanged.
                val task = uiState.value.items.find { it.id?.toString() == event.id }
                if (task != null) {
                    updateState { applyTaskInfo(task, this) }
                }
            }

            CreateTaskEvent.OnDismissTaskDetail -> updateState { clearTaskInfo(this) }
        }
    }


    /**
     * 设置任务详情
     * @param task 点击的任务
     * @param state 当前状态
     * @return 更新后的状态
     */
    private fun applyTaskInfo(
        task: RoomTaskInfoVo,
        state: CreateTaskRecordUiState
    ): CreateTaskRecordUiState {
        return state.copy(detailItem = task)
    }

    /**
     * 清除任务详情
     * @param state 当前状态
     * @return 更新后的状态
     */
    private fun clearTaskInfo(state: CreateTaskRecordUiState): CreateTaskRecordUiState {
        return state.copy(detailItem = null)
    }

    /**
     * 关闭结束确认弹窗并清除待结束的任务
     * @param state 当前状态
     * @return 更新后的状态
     */
    private fun clearProgress(state: CreateTaskRecordUiState): CreateTaskRecordUiState {
        // Gives the same result as resetInput. endTask calls it before the request, so the dialog
        // closes whatever the outcome.
        return state.copy(
            showEndConfirmDialog = false,
            pendingEndTaskId = null,
        )
    }

    /**
     * 取消结束确认，重置待结束的任务
     * @param state 当前状态
     * @return 更新后的状态
     */
    private fun resetInput(state: CreateTaskRecordUiState): CreateTaskRecordUiState {
        return state.copy(
            showEndConfirmDialog = false,
            pendingEndTaskId = null,
        )
    }

    /**
     * 显示结束任务确认弹窗
     * @param event 当前事件
     * @param state 当前状态
     * @return 更新后的状态
     */
    private fun applyEventInput(
        event: CreateTaskEvent.OnEndTask,
        state: CreateTaskRecordUiState
    ): CreateTaskRecordUiState {
        // The id is kept as the event's string value and is converted to Long only in endTask.
        return state.copy(
            showEndConfirmDialog = true,
            pendingEndTaskId = event.id,
        )
    }

    /**
     * 结束任务
     */
    private fun endTask() {
        // A missing or non-numeric pending id returns here without closing the dialog or calling
        // the API.
        val taskId = uiState.value.pendingEndTaskId?.toLongOrNull() ?: return
        updateState { clearProgress(this) }
        viewModelScope.launch {
            val result = repository.completeRoomTask(RoomTaskCompleteDto(taskId = taskId))
            if (result is ResultWrapper.Success) {
                ToastUtils.show("任务已结束", 3)
                // After a successful completion the list reloads from page 1, so it matches the
                // server's current data.
                page = 1
                loadData(isRefresh = true)
            }
            if (result is ResultWrapper.Failure) {
                ToastUtils.show("结束失败：${result.exception.message}", 3)
            }
        }
    }

    /**
     * 加载数据
     * @param isLoadMore 是否加载更多
     * @param isRefresh 是否刷新
     */
    private fun loadData(isLoadMore: Boolean = false, isRefresh: Boolean = false) {
        viewModelScope.launch {
            val roomId = currentTaskId
            if (roomId == null) {
                updateState {
                    copy(
                        items = emptyList(),
                        basUiState = BasUiState.EmptyState("暂无任务记录～", ColorPalette.placeholderColor())
                    )
                }
                // With no room id there is nothing to fetch, so any pending load-more or refresh
                // is finished as failed with no more data. A plain LoadData has nothing to finish.
                if (isLoadMore) {
                    uiState.value.refreshLayoutState.finishLoadMore(false, false)
                } else if (isRefresh) {
                    uiState.value.refreshLayoutState.finishRefresh(false, false)
                }
                return@launch
            }
            // Only the first load replaces the screen with the loading state. Refresh and
            // load-more keep the current list visible.
            if (!isLoadMore && !isRefresh) {
                updateState { copy(basUiState = BasUiState.Loading) }
            }
            val result = repository.getRoomTaskInfoPage(roomId, null, page.toString())

            if (result is ResultWrapper.Success) {
                val pageData = result.data
                val newItems = pageData?.list ?: emptyList()
                val total = pageData?.total ?: 0
                updateState {
                    // Load-more appends the new page to the held items, for example 15 held plus
                    // 15 new gives 30. Any other load replaces the list.
                    val merged = if (isLoadMore) items + newItems else newItems
                    copy(
                        items = merged,
                        basUiState = if (merged.isEmpty()) {
                            BasUiState.EmptyState("暂无任务记录～", ColorPalette.placeholderColor())
                        } else {
                            BasUiState.DefaultBasUiState
                        }
                    )
                }
                // With total 40 and 30 items held, hasMore is true. With no positive total it
                // falls back to page fullness: 15 new items reaches pageSize and gives true, while
                // 12 gives false.
                val hasMore = if (total > 0) uiState.value.items.size < total else newItems.size >= pageSize
                if (isLoadMore) {
                    uiState.value.refreshLayoutState.finishLoadMore(true, hasMore)
                } else {
                    uiState.value.refreshLayoutState.finishRefresh(true, hasMore)
                }
            }
            if (result is ResultWrapper.Failure) {
                if (isLoadMore) {
                    // Undoes the increment from OnLoadMore so the next load-more requests the same
                    // page again. For example, a failed page 3 goes back to 2, and maxOf keeps the
                    // value at least 1.
                    page = maxOf(page - 1, 1)
                }
                updateState {
                    copy(
                        basUiState = if (items.isEmpty()) {
                            BasUiState.Error(result.exception.message ?: "", ColorPalette.placeholderColor())
                        } else {
                            BasUiState.DefaultBasUiState
                        }
                    )
                }
                if (isLoadMore) {
                    uiState.value.refreshLayoutState.finishLoadMore(false, false)
                } else {
                    uiState.value.refreshLayoutState.finishRefresh(false, false)
                }
            }
        }
    }
}
