package com.solvotor.publish.viewmodel

import com.solvotor.common.model.vo.StoryRoleCreateVO

/**
 * Sealed, so a when over these events can be exhaustive; the data objects carry no payload.
 */
sealed class MyVoteEvent : UiEvent {
    /**
     * storyId is nullable, so Init can be sent with no story id.
     */
    data class Init(
        val storyId: Int?
    ) : MyVoteEvent()

    data class PrologueRoleSelected(val roleId: Int) : MyVoteEvent()

    data class InitFromGenerated(
        val taskId: Int,
        val storyId: Int,
        val storyName: String,
        val prologue: String,
        val remark: String,
        val roles: List<StoryRoleCreateVO>
    ) : MyVoteEvent()

    data class SaveDraftAndExit(
        val opening: String,
        val remark: String,
    ) : MyVoteEvent()

    data class RoleCreated(
        val role: StoryRoleCreateVO,
        val target: StoryRoleTarget
    ) : MyVoteEvent()

    data class RolesPicked(val roles: List<StoryRoleCreateVO>) : MyVoteEvent()

    /**
     * Removes by list position, not by role id.
     */
    data class RemoveRoleAt(val index: Int) : MyVoteEvent()

    data class StoryNameChanged(val value: String) : MyVoteEvent()

    data class GenerateStory(
        val opening: String,
        val remark: String,
    ) : MyVoteEvent()

    data object AddRoleClicked : MyVoteEvent()

    data object FirstRoleClicked : MyVoteEvent()
}
