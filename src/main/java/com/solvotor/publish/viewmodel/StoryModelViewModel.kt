/*
 * Drives a story-editing screen: UI events arrive through onEvent and become copies of
 * StoryModelUiState through small state-transforming extension functions, while server work goes
 * through the injected AiCreationService. Actions that need a story (opening role creation,
 * opening the role list, generating) first pass through ensureStoryId, which creates a draft story
 * from the name when no id is held and then runs the follow-up with that id. One-off outcomes such
 * as toasts, page exit and navigation leave as effects through sendEffect. isSavingStory is the
 * shared busy flag, set around each repository call and cleared afterwards. Roles are capped at 10
 * wherever they are appended or loaded.
 */
package com.solvotor.publish.viewmodel

import androidx.lifecycle.viewModelScope
import api.AiCreationService
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.CreateStoryDto
import com.solvotor.common.model.vo.StoryRoleCreateVO
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class StoryModelViewModel @Inject constructor(private val publishRepository: AiCreationService) :
    BaseViewModel<StoryModelUiState, StoryEditEvent>() {

    override fun createInitialState(): StoryModelUiState = StoryModelUiState()

    /**
     * Runs onReady with a story id, creating the story on the server first when the state holds
     * none. onReady runs at once only if an id is already held. Otherwise it runs later inside the
     * launched coroutine, after the id is stored, and not at all when the name is blank, a save is
     * marked in progress, the call fails, or the server returns -1.
     */
    fun ensureStoryId(
        onReady: (Int) -> Unit
    ) {
        val id = uiState.value.storyId
        if (id != null) {
            onReady(id)
            return
        }
        val name = uiState.value.storyName.trim()
        if (name.isBlank()) {
            viewModelScope.launch { sendEffect(PublishUiEvent.ShowToast("请先输入故事名称")) }
            return
        }
        // When a save is already marked in progress the request is dropped and onReady never runs.
        if (uiState.value.isSavingStory) return
        viewModelScope.launch {
            updateState { copy(isSavingStory = true) }
            try {
                // The story is created from only the trimmed name and status 0, and the returned
                // data is taken as the new id.
                when (val result = publishRepository.createStory(
                    CreateStoryDto(
                        name = name,
                        status = 0
                    )
                )) {
                    is ResultWrapper.Success -> {
                        val storyId = result.data
                        // -1 is treated as a missing id: only a toast is shown, storyId stays null
                        // and onReady is skipped.
                        if (storyId == -1) {
                            viewModelScope.launch { sendEffect(PublishUiEvent.ShowToast("获取故事ID失败")) }
                        } else {
                            // The id is stored before onReady runs, so a later ensureStoryId call
                            // returns at the first check without creating another story.
                            updateState { copy(storyId = storyId) }
                            onReady(storyId)
                        }
                    }

                    is ResultWrapper.Failure -> viewModelScope.launch {
                        sendEffect(PublishUiEvent.ShowToast(result.exception.message ?: "获取故事ID失败"))
                    }

                    else -> Unit
                }
            } finally {
                // Cleared in finally, so the flag is reset even when createStory or onReady
                // throws.
                updateState { copy(isSavingStory = false) }
            }
        }
    }

    /**
     * Loads a story and merges it into the current state, with values already set locally taking
     * precedence over the server's. Non-positive ids are ignored.
     */
    fun fetchStoryDetail(id: Int) {
        if (id <= 0) return
        viewModelScope.launch {
            updateState { copy(isSavingStory = true) }
            when (val result = publishRepository.fetchStoryItem(id)) {
                is ResultWrapper.Success -> {
                    val story = result.data
                    // Server roles without an id are dropped, so every listed role carries a
                    // non-null roleId.
                    val roleList = (story.roleList ?: emptyList()).filterNotNull().mapNotNull { role ->
                        val roleId = role.id
                        if (roleId != null) {
                            StoryRoleCreateVO(
                                roleId = roleId,
                                image = role.image,
                                name = role.name,
                                presume = role.presume
                            )
                        } else {
                            null
                        }
                    }
                    // Inside this block the unqualified roleList is the local server list, because
                    // a local variable shadows the receiver property, and this.roleList is the
                    // state's list. A role counts as present only with a positive id, so a
                    // firstRole whose roleId is null or 0 does not block the server roles.
                    updateState {
                        // Roles already chosen locally win over the ones loaded from the server
                        val hasExistingRole = (firstRole?.roleId ?: 0) > 0 || this.roleList.any { (it.roleId ?: 0) > 0 }
                        // Null or blank local fields are filled from the server, and a prologueId
                        // of 0 counts as unset. For example, local 0 with server prologueRoleId 7
                        // gives 7, while a local 3 stays 3.
                        copy(
                            taskId = taskId ?: story.taskId,
                            storyId = storyId ?: story.id,
                            storyName = storyName.ifBlank { story.name.orEmpty() },
                            remark = remark.ifBlank { story.remark.orEmpty() },
                            prologue = prologue.ifBlank { story.prologue.orEmpty() },
                            roleList = if (hasExistingRole) this.roleList else roleList.take(10),
                            prologueId = if (prologueId == 0) story.prologueRoleId ?: 0 else prologueId,
                            prologueRoleSelected = prologueRoleSelected ||
                                story.prologueRoleId != null ||
                                prologue.ifBlank { story.prologue.orEmpty() }.isNotBlank(),
                            isSavingStory = false
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // On failure the busy flag is cleared here, because this method has no
                    // finally.
                    updateState { copy(isSavingStory = false) }
                    viewModelScope.launch {
                        sendEffect(PublishUiEvent.ShowToast(result.exception.message ?: "获取故事详情失败"))
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Maps each event to a state change or an action. Edits that need a story id are routed
     * through ensureStoryId.
     */
    override fun onEvent(event: StoryEditEvent) {
        when (event) {
            is StoryEditEvent.Init -> {
                // Init sets only storyId and leaves the rest of the state as it is.
                updateState { applyTitleChanged(event) }
            }

            is StoryEditEvent.StoryNameChanged -> {
                updateState { applyRoleChanged(event) }
            }

            is StoryEditEvent.InitFromGenerated -> {
                updateState { applyStoryLoaded(event) }
            }

            StoryEditEvent.FirstRoleClicked -> {
                // The id given to onReady is forwarded into a navigation effect to role creation
                // for that story.
                ensureStoryId { id -> sendFirstRoleSelected(id, this) }
            }

            StoryEditEvent.AddRoleClicked -> {
                // Opens the role list for the story once it is sure to exist.
                ensureStoryId { id -> sendRoleDeselected(id, this) }
            }

            is StoryEditEvent.RolesPicked -> {
                // Picked roles are appended and the result is cut to 10 with no duplicate check.
                // With 8 roles held and 5 picked, the last 3 picked are dropped.
                val newRoles = (uiState.value.roleList + event.roles).take(10)
                updateState { applyRolesAdded(newRoles) }
            }

            is StoryEditEvent.RoleCreated -> {
                // First replaces the single firstRole slot, while Add appends to roleList under
                // the same cap of 10.
                when (event.target) {
                    StoryRoleTarget.First -> updateState { applyRoleAddedFirst(event) }
                    StoryRoleTarget.Add -> {
                        val newRoles = (uiState.value.roleList + event.role).take(10)
                        updateState { applyRolesAddedToEnd(newRoles) }
                    }
                }
            }

            is StoryEditEvent.RemoveRoleAt -> {
                val current = uiState.value.roleList
                // Out-of-range indices are ignored. A null roleId becomes 0, which never matches
                // the prologue role in applyRoleRemoved.
                if (event.index in current.indices) {
                    val removedId = current[event.index].roleId ?: 0
                    val newRoles = current.toMutableList().also { it.removeAt(event.index) }
                    updateState { applyRoleRemoved(removedId, newRoles) }
                }
            }

            is StoryEditEvent.PrologueRoleSelected -> {
                updateState { applyStoryLoadingChanged(event) }
            }

            is StoryEditEvent.GenerateStory -> {
                // Both texts are checked after trimming, opening first, so a whitespace-only
                // opening shows its toast and remark is never checked. Each return leaves onEvent.
                val opening = event.opening.trim()
                if (opening.isBlank()) {
                    viewModelScope.launch { sendEffect(PublishUiEvent.ShowToast("请输入故事开场")) }
                    return
                }

                val remark = event.remark.trim()

                if (remark.isBlank()) {
                    viewModelScope.launch { sendEffect(PublishUiEvent.ShowToast("请输入故事内容")) }
                    return
                }

                // The trimmed texts are sent to createStory once a story id is available.
                ensureStoryId { id -> createStory(opening, remark, id, this) }
            }

            is StoryEditEvent.SaveDraftAndExit -> {
                // Ignored while a save is in flight.
                if (uiState.value.isSavingStory) return
                viewModelScope.launch {
                    updateState { copy(isSavingStory = true) }
                    try {
                        // firstRole's id goes first, then the list ids, with nulls skipped.
                        // distinct keeps the first occurrence, so firstRole 4 and list 4, 9 give
                        // [4, 9]. An empty result is sent as null.
                        val roleIds = buildList {
                            uiState.value.firstRole?.roleId?.let(::add)
                            addAll(uiState.value.roleList.mapNotNull { it.roleId })
                        }
                        val opening = event.opening.trim()
                        val remark = event.remark.trim()
                        // Unlike ensureStoryId, this passes the current storyId, which may be
                        // null, and does not check the name. A blank opening or remark is sent as
                        // null.
                        val result = publishRepository.createStory(
                            CreateStoryDto(
                                id = uiState.value.storyId,
                                name = uiState.value.storyName,
                                prologue = opening.ifBlank { null },
                                prologueRoleId = uiState.value.prologueId,
                                remark = remark.ifBlank { null },
                                status = 0,
                                roleIds = roleIds.distinct().takeIf { it.isNotEmpty() }
                            )
                        )
                        when (result) {
                            is ResultWrapper.Success -> {
                                // Both effects run in one coroutine, so the toast is sent before
                                // the exit.
                                viewModelScope.launch {
                                    sendEffect(PublishUiEvent.ShowToast("已保存至草稿箱"))
                                    sendEffect(PublishUiEvent.ExitPage)
                                }
                            }

                            is ResultWrapper.Failure -> {
                                viewModelScope.launch {
                                    sendEffect(PublishUiEvent.ShowToast(result.exception.message ?: "保存失败"))
                                }
                            }

                            else -> Unit
                        }
                    } finally {
                        updateState { copy(isSavingStory = false) }
                    }
                }
            }
        }
    }
    companion object{
        /**
         * Sends the full story for the given id and, on success, emits navigation to publishing
         * carrying the same dto and the current taskId. It sits in the companion, so it reaches
         * the state and the private repository through the viewModel argument. Here roleIds is
         * always a list, empty when no roles are held, whereas the draft save sends null.
         */
        private fun createStory(
            opening: String,
            remark: String,
            id: Int,
            viewModel: StoryModelViewModel
        ) {
            viewModel.viewModelScope.launch {
                viewModel.updateState { copy(isSavingStory = true) }
                try {
                    val roleIds = buildList {
                        viewModel.uiState.value.firstRole?.roleId?.let(::add)
                        addAll(viewModel.uiState.value.roleList.mapNotNull { it.roleId })
                    }

                    val dto = CreateStoryDto(
                        id = id,
                        name = viewModel.uiState.value.storyName,
                        prologue = opening,
                        prologueRoleId = viewModel.uiState.value.prologueId,
                        remark = remark,
                        status = 0,
                        roleIds = roleIds.distinct()
                    )
                    when (val result = viewModel.publishRepository.createStory(dto)) {
                        is ResultWrapper.Success -> {
                            // The navigation is launched as a separate coroutine, so the finally
                            // below clears the busy flag without waiting for it.
                            viewModel.viewModelScope.launch {
                                viewModel.sendEffect(
                                    PublishUiEvent.NavigateToPublish(
                                        dto,
                                        taskId = viewModel.uiState.value.taskId
                                    )
                                )
                            }
                        }

                        is ResultWrapper.Failure -> {
                            viewModel.viewModelScope.launch {
                                viewModel.sendEffect(PublishUiEvent.ShowToast(result.exception.message ?: "故事生成失败"))
                            }
                        }

                        else -> Unit
                    }
                } finally {
                    viewModel.updateState { copy(isSavingStory = false) }
                }
            }
        }

        private fun StoryModelUiState.applyTitleChanged(event: StoryEditEvent.Init): StoryModelUiState {
            return copy(storyId = event.storyId)
        }

        /**
         * prologueId is reset to 0, and prologueRoleSelected follows whether the given prologue is
         * non-blank.
         */
        private fun StoryModelUiState.applyStoryLoaded(event: StoryEditEvent.InitFromGenerated): StoryModelUiState {
            // Incoming roles are picked roles, capped at 10: they become the list, and firstRole
            // stays the slot of the story's own role.
            return copy(
                taskId = event.taskId,
                storyId = event.storyId,
                storyName = event.storyName,
                remark = event.remark,
                prologue = event.prologue,
                roleList = event.roles.take(10),
                prologueId = 0,
                prologueRoleSelected = event.prologue.isNotBlank()
            )
        }

        /**
         * Sets storyName from the event's value; nothing else changes.
         */
        private fun StoryModelUiState.applyRoleChanged(event: StoryEditEvent.StoryNameChanged): StoryModelUiState {
            return copy(storyName = event.value)
        }

        private fun StoryModelUiState.applyRoleAddedFirst(event: StoryEditEvent.RoleCreated): StoryModelUiState {
            return copy(firstRole = event.role)
        }

        private fun StoryModelUiState.applyRolesAdded(roles: List<StoryRoleCreateVO>): StoryModelUiState {
            return copy(roleList = roles)
        }

        /**
         * Has the same effect as applyRolesAdded: the given list replaces roleList whole, so
         * callers apply the cap of 10 before calling.
         */
        private fun StoryModelUiState.applyRolesAddedToEnd(roles: List<StoryRoleCreateVO>): StoryModelUiState {
            return copy(roleList = roles)
        }

        /**
         * Clears the prologue choice only when the removed role was the prologue role. With
         * prologueId 5, removing role 5 gives 0 and false, while removing role 6 leaves both
         * unchanged. A removedId of 0 never resets.
         */
        private fun StoryModelUiState.applyRoleRemoved(removedId: Int, roles: List<StoryRoleCreateVO>): StoryModelUiState {
            val shouldResetPrologue = removedId > 0 && prologueId == removedId
            return copy(
                roleList = roles,
                prologueId = if (shouldResetPrologue) 0 else prologueId,
                prologueRoleSelected = if (shouldResetPrologue) false else prologueRoleSelected
            )
        }

        /**
         * Sets the chosen prologue role and marks the choice as made, without checking that the id
         * is in the role list.
         */
        private fun StoryModelUiState.applyStoryLoadingChanged(event: StoryEditEvent.PrologueRoleSelected): StoryModelUiState {
            return copy(prologueId = event.roleId, prologueRoleSelected = true)
        }

        /**
         * Emits a navigation effect to role creation for the story, targeting the First slot.
         */
        private fun sendFirstRoleSelected(id: Int, viewModel: StoryModelViewModel) {
            viewModel.viewModelScope.launch {
                viewModel.sendEffect(
                    PublishUiEvent.NavigateToRoleCreate(
                        storyId = id,
                        target = StoryRoleTarget.First
                    )
                )
            }
        }

        /**
         * Emits navigation to the role list for the story and changes no state.
         */
        private fun sendRoleDeselected(id: Int, viewModel: StoryModelViewModel) {
            viewModel.viewModelScope.launch {
                viewModel.sendEffect(
                    PublishUiEvent.NavigateToRoleList(
                        storyId = id
                    )
                )
            }
        }
    }

}
