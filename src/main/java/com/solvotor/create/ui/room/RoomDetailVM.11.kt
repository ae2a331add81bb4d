/*
 * Keeps the room detail screen's state in a Hilt view model and exposes it as a read-only
 * StateFlow. Loading a room's ongoing task runs in viewModelScope: a repeat call for the same room
 * is skipped while the first is still active, and a call for another room cancels the earlier
 * load. The fetched task is then merged into the UI state.
 */
package com.solvotor.create.ui.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import api.UserService
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.utils.AppLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RoomDetailVM @Inject constructor(
    private val repository: RoomStoryApi,
    private val userService: UserService
) : ViewModel() {

    companion object {
        private const val TAG = "RoomDetailVM"
    }

    enum class ImOnlineRefreshTrigger {
        JOIN,
        MEMBER
    }

    // region 状态 (UiState)
    private val _uiState = MutableStateFlow<RoomDetailUiState>(value = RoomDetailUiState())
    val uiState = _uiState.asStateFlow()

    private var roomDetail: RoomDetailDto? = null

    // ✅ Token失效处理：未登录状态下累积的待执行操作
    private val pendingActions = mutableListOf<() -> Unit>()
    
    // region 内部控制参数
    private var loadJob: Job? = null
    private var refreshJob: Job? = null
    private var chapterJob: Job? = null
    // 进行中任务的加载任务及其对应的 roomId
    private var cooperatorJob: Job? = null
    private var cooperatorJobId: Long? = null

    /**
     * 加载进行中的任务
     */
    fun loadRoomTaskOngoing(roomId: Long) {
        // 相同 roomId 的请求仍在进行时直接返回，避免重复请求。
        val existing = cooperatorJob
        // Example: two calls for room 5 in a row give one request. A call for room 6 while 5 is
        // still loading falls through and cancels the room 5 job.
        if (existing != null && existing.isActive && cooperatorJobId == roomId) {
            AppLogger.instance.d(TAG, "loadRoomTaskOngoing coalesced: roomId=$roomId already in-flight")
            return
        }
        // The id is recorded before the new launch, so only a result whose roomId matches the
        // latest request may update state.
        cooperatorJobId = roomId
        cooperatorJob?.cancel()
        
        cooperatorJob = viewModelScope.launch {
            // 获取房间任务
            val ongoingTask = repository.getRoomTaskInfo(roomId = roomId)
            // A non-Success result, or a stale room id, leaves the state unchanged, including
            // cooperatorLoading.
            if (ongoingTask is ResultWrapper.Success && this@RoomDetailVM.cooperatorJobId == roomId) {
                val t = ongoingTask.data
                if (t != null) {
                    // Each text field is trimmed, and a blank value keeps the current one. For
                    // example, a title of "  " becomes empty, so cur.taskTitle stays.
                    _uiState.update { cur -> 
                        cur.copy(
                            cooperatorLoading = false,
                            // ✅ 同步更新任务卡片数据（为空时保留当前值）
                            taskId = t.id,
                            taskTitle = t.title?.trim().orEmpty().ifBlank { cur.taskTitle },
                            taskDescText = t.description?.trim().orEmpty().ifBlank { cur.taskDescText },
                            taskTimeText = formatDateRange(t.triggerType, t.createTime, cur.roomOwner, cur.taskTimeText),
                            taskSummaryTitle = t.title?.trim().orEmpty().ifBlank { cur.taskSummaryTitle },
                            taskSummaryText = t.summaryContent?.trim().orEmpty().ifBlank { cur.taskSummaryText },
                            canHostSendRoomTask = true
                        )
                    }
                } else {
                    // Success with null data means the room has no ongoing task.
                    _uiState.update { cur -> cur.copy(
                        cooperatorLoading = false,
                        // ✅ 无进行中任务：清空任务 id 并关闭发送权限
                        taskId = null,
                        canHostSendRoomTask = false
                    ) }
                }
            }
        }
    }

}
