/*
 * Sealed set of task-record screen events; only viewing and ending a task carry a task id.
 */
package com.solvotor.create.ui.task

import mvi.UiEvent

sealed class CreateTaskEvent : UiEvent {
    data object LoadData : CreateTaskEvent()
    data object OnRefresh : CreateTaskEvent()
    data object OnLoadMore : CreateTaskEvent()
    data object OnDismissTaskDetail : CreateTaskEvent()
    data class OnViewTask(val id: String) : CreateTaskEvent()
    /**
     * The confirm and dismiss events carry no id, so it must be kept between events, as
     * pendingEndTaskId in the record state allows.
     */
    data class OnEndTask(val id: String) : CreateTaskEvent()
    data object OnConfirmEndTask : CreateTaskEvent()
    data object OnDismissEndConfirm : CreateTaskEvent()
}
