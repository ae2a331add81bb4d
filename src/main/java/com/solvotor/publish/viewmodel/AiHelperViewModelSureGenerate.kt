/*
 * Confirms an AI generation task, then fetches and shows its role or story result. A generateType
 * of 1 means a role and 2 means a story. The code first calls fetchSureGenerate with the task id.
 * On success, and only when the matching id came back, it calls fetchRoleGenerateInfo or
 * fetchStoryGenerateInfo with the same taskId. It then emits one navigation event. Every failure,
 * missing id or empty result emits a ShowToast event instead and ends the coroutine.
 */
package com.solvotor.publish.viewmodel

import androidx.lifecycle.viewModelScope
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.publish.ui.toStoryRoleCreateList
import kotlinx.coroutines.launch

internal fun AiHelperViewModel.sureGenerate(taskId: Int, generateType: Int) {
    viewModelScope.launch {
        // Both arguments go to the repository as a map keyed "taskId" and "generateType". The
        // Success or Failure of this call picks the outer branch.
        val wrapper = publishRepository.fetchSureGenerate(mapOf("taskId" to taskId, "generateType" to generateType))
        // On Failure the exception message becomes the toast, and a fixed text is used when the
        // message is null.
        when (wrapper) {
            is ResultWrapper.Success -> {
                val roleId = wrapper.data.roleId
                val storyId = wrapper.data.storyId
                // Each type needs only its own id. For example, a generateType of 1 with a null
                // storyId still passes. Any type other than 1 or 2 passes both checks and then
                // matches no branch of the when below, so it emits nothing.
                if (generateType == 1 && roleId == null) {
                    events.emit(AiHelperViewModel.UiEvent.ShowToast("角色ID为空"))
                    return@launch
                }
                if (generateType == 2 && storyId == null) {
                    events.emit(AiHelperViewModel.UiEvent.ShowToast("故事ID为空"))
                    return@launch
                }
                when (generateType) {
                    1 -> {
                        // The second request runs only after the confirmation succeeded. A Failure
                        // here shows the exception message, or a fixed text when that message is
                        // null.
                        when (val r = publishRepository.fetchRoleGenerateInfo(taskId)) {
                            is ResultWrapper.Success -> {
                                val role = r.data.role
                                if (role == null) {
                                    events.emit(AiHelperViewModel.UiEvent.ShowToast("生成结果为空"))
                                } else {
                                    // roleId is non-null here because of the check above, while
                                    // storyId is passed on as the confirmation returned it and may
                                    // be null.
                                    events.emit(
                                        AiHelperViewModel.UiEvent.NavigateToRoleModel(
                                            role = role,
                                            roleId = roleId,
                                            storyId = storyId,
                                            taskId = taskId
                                        )
                                    )
                                }
                            }
                            is ResultWrapper.Failure ->
                                events.emit(
                                    AiHelperViewModel.UiEvent.ShowToast(
                                        r.exception.message ?: "查询结果失败"
                                    )
                                )
                        }
                    }
                    2 -> {
                        // The story request follows the same pattern as the role branch: a null
                        // story or a Failure ends in a toast.
                        when (val r = publishRepository.fetchStoryGenerateInfo(taskId)) {
                            is ResultWrapper.Success -> {
                                val story = r.data.story
                                if (story == null) {
                                    events.emit(AiHelperViewModel.UiEvent.ShowToast("生成结果为空"))
                                } else {
                                    // The storyId!! assertion holds, because the check above
                                    // returned early for a null storyId with type 2. A null name,
                                    // prologue or remark is sent as an empty string, and null
                                    // entries are dropped from roleList before it is converted
                                    // into an ArrayList.
                                    events.emit(
                                        AiHelperViewModel.UiEvent.NavigateToStoryModel(
                                            taskId = taskId,
                                            storyId = storyId!!,
                                            storyName = story.name.orEmpty(),
                                            prologue = story.prologue.orEmpty(),
                                            remark = story.remark.orEmpty(),
                                            roles = ArrayList(story.roleList?.filterNotNull().toStoryRoleCreateList())
                                        )
                                    )
                                }
                            }
                            is ResultWrapper.Failure ->
                                events.emit(
                                    AiHelperViewModel.UiEvent.ShowToast(
                                        r.exception.message ?: "查询结果失败"
                                    )
                                )
                        }
                    }
                }
            }
            is ResultWrapper.Failure ->
                events.emit(
                    AiHelperViewModel.UiEvent.ShowToast(
                        wrapper.exception.message ?: "确认生成失败"
                    )
                )
        }
    }
}
