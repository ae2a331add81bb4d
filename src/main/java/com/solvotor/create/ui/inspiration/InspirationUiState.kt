/*
 * Holds one immutable snapshot of state for three parallel lists (task, collection and dynamic
 * items), each paired with its own request state and BasUiState, plus the room detail, selected
 * tab index, an end-confirmation flag with a pending task id, and a task detail item; since all
 * fields are vals, a change means building a new instance.
 */
package com.solvotor.create.ui.inspiration

import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.vo.RoomDynamicVO
import com.solvotor.common.model.vo.RoomTaskInfoVo
import com.solvotor.common.model.vo.StoryChapterInfoVo
import com.solvotor.ui.widget.ListState as LoadState
import mvi.UiState
import app.carousel.BasUiState

/**
 * A fresh instance starts with empty lists, RefreshIdle request states and default per-list
 * BasUiState, yet its overall basUiState is Loading.
 */
data class InspirationUiState(
    val roomDetail: RoomDetailDto? = null,
    val selectedTabIndex: Int = 0,
    val taskItems: List<RoomTaskInfoVo> = emptyList(),
    val taskRequestState: LoadState = LoadState.RefreshState.RefreshIdle,
    val taskBasUiState: BasUiState = BasUiState.DefaultBasUiState,
    val collectionItems: List<StoryChapterInfoVo> = emptyList(),
    val collectionRequestState: LoadState = LoadState.RefreshState.RefreshIdle,
    val collectionBasUiState: BasUiState = BasUiState.DefaultBasUiState,
    val dynamicItems: List<RoomDynamicVO> = emptyList(),
    val dynamicRequestState: LoadState = LoadState.RefreshState.RefreshIdle,
    val dynamicBasUiState: BasUiState = BasUiState.DefaultBasUiState,
    val showEndConfirmDialog: Boolean = false,
    val pendingEndTaskId: Long? = null,
    val taskDetailItem: RoomTaskInfoVo? = null,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading
) : UiState
