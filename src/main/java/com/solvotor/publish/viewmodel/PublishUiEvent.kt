package com.solvotor.publish.viewmodel

import com.solvotor.common.model.dto.CreateStoryDto
import mvi.UiEffect

/**
 * 发布流程页面的一次性事件。
 */
sealed class PublishUiEvent : UiEffect {
    /** 提示消息 */
    data class ShowToast(val message: String) : PublishUiEvent()
    /** 跳转角色列表（角色页） */
    data class NavigateToRoleList(val storyId: Int) : PublishUiEvent()
    /** 跳转角色创建/编辑 */
    data class NavigateToRoleCreate(val storyId: Int, val target: StoryRoleTarget) : PublishUiEvent()
    /** 退出页面 */
    data object ExitPage : PublishUiEvent()
    /**
     * 跳转下一页（发布）。
     *
     * 携带 [dto]；[taskId] 可为空。
     */
    data class NavigateToPublish(
        val dto: CreateStoryDto,
        val taskId: Int?,
    ) : PublishUiEvent()
}
