/*
 * Defines every event the story editor can receive as one sealed hierarchy implementing UiEvent,
 * so a `when` over StoryEditEvent can be exhaustive. Events with input keep it in immutable
 * data-class fields, and input-free events are data objects.
 */
package com.solvotor.publish.viewmodel

import com.solvotor.common.model.vo.StoryRoleCreateVO
import mvi.UiEvent

sealed class StoryEditEvent : UiEvent {
    /**
     * storyId is nullable, so any handler must cover the case where no id is given.
     */
    data class Init(
        val storyId: Int?
    ) : StoryEditEvent()

    data class PrologueRoleSelected(val roleId: Int) : StoryEditEvent()

    data class InitFromGenerated(
        val taskId: Int,
        val storyId: Int,
        val storyName: String,
        val prologue: String,
        val remark: String,
        val roles: List<StoryRoleCreateVO>
    ) : StoryEditEvent()

    data class SaveDraftAndExit(
        val opening: String,
        val remark: String,
    ) : StoryEditEvent()

    data class RoleCreated(
        val role: StoryRoleCreateVO,
        val target: StoryRoleTarget
    ) : StoryEditEvent()

    data class RolesPicked(val roles: List<StoryRoleCreateVO>) : StoryEditEvent()

    /**
     * index is a list position, not a role id, and nothing here checks its range.
     */
    data class RemoveRoleAt(val index: Int) : StoryEditEvent()

    data class StoryNameChanged(val value: String) : StoryEditEvent()

    data class GenerateStory(
        val opening: String,
        val remark: String,
    ) : StoryEditEvent()

    /**
     * As data objects, these are singletons with value equality and a readable toString.
     */
    data object AddRoleClicked : StoryEditEvent()

    data object FirstRoleClicked : StoryEditEvent()
}
