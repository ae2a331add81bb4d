/*
 * Sealed set of user actions for the inspiration screen, covering the task list and its end-task
 * confirm and detail dialogs, the dynamic feed and the collection section, plus page load and tab
 * switching; because it is sealed, a `when` over it can be exhaustive.
 */
package com.solvotor.create.ui.inspiration

import com.solvotor.common.model.vo.RoomTaskInfoVo
import mvi.UiEvent

sealed class InspirationEvent : UiEvent {
    /** 点击查看任务。 */
    data class ViewTaskClick(val task: RoomTaskInfoVo) : InspirationEvent()

    /** 任务列表加载更多。 */
    data object TaskLoadMore : InspirationEvent()

    /** 确认结束任务。 */
    data object ConfirmEndTask : InspirationEvent()

    /** 点击结束任务。 */
    data class EndTaskClick(val taskId: Long) : InspirationEvent()

    /** 取消结束任务确认。 */
    data object DismissEndConfirm : InspirationEvent()

    /** 关闭任务详情。 */
    data object DismissTaskDetail : InspirationEvent()

    /** 刷新任务数据。 */
    data object TaskRefresh : InspirationEvent()

    data object LoadPage : InspirationEvent()

    /**
     * `index` is not range-checked here, so whoever handles this event must map it to a valid tab.
     */
    data class TabSelected(val index: Int) : InspirationEvent()

    /**
     * Kept separate from DynamicRefresh, so an exhaustive `when` has to handle both.
     */
    data object RefreshDynamicList : InspirationEvent()

    /** 动态区域：刷新。 */
    data object DynamicRefresh : InspirationEvent()

    /** 动态区域：加载更多数据。 */
    data object DynamicLoadMore : InspirationEvent()

    /** 动态区域：同步点赞状态与点赞数。 */
    data class SyncDynamicLike(
        val dynamicId: Long,
        val liked: Boolean,
        val likeCount: Int
    ) : InspirationEvent()

    /** 动态区域：点赞/取消点赞。 */
    data class ToggleDynamicLike(
        val dynamicId: Long,
        val liked: Boolean
    ) : InspirationEvent()

    /** 收藏板块：刷新。 */
    data object CollectionRefresh : InspirationEvent()

    /** 收藏板块：加载更多数据。 */
    data object CollectionLoadMore : InspirationEvent()
}
