/*
 * Immutable snapshot of the task record screen: loaded tasks, the task shown in detail, refresh
 * state and end-task confirmation fields.
 */
package com.solvotor.create.ui.task

import com.solvotor.common.model.vo.RoomTaskInfoVo
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState
import app.carousel.BasUiState

/**
 * Defaults describe a first load: empty list, no detail, no dialog, basUiState Loading; all fields
 * are vals, so changes go through copy().
 */
data class CreateTaskRecordUiState(
    val items: List<RoomTaskInfoVo> = emptyList(),
    val detailItem: RoomTaskInfoVo? = null,
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    val showEndConfirmDialog: Boolean = false,
    val pendingEndTaskId: String? = null,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading,
) : UiState
