/*
 * Holds the form state for creating a task in a room. The title and description setters clip their
 * input to the state's length limits and recompute canSubmit, and onSubmitClick sends the trimmed
 * fields to the room-story repository. setRoomId must be called before submitting, because a null
 * room id makes submit return without doing anything. isSubmitting is set before the request and
 * cleared on success or failure, which blocks repeat submits in between.
 */
package com.solvotor.create.ui.task

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomTaskCreateDto
import com.solvotor.common.utils.ToastUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CreateTaskVM @Inject constructor(
    private val repository: RoomStoryApi
) : ViewModel() {

    private val mutableState = MutableStateFlow(CreateTaskUiState())
    val uiState: StateFlow<CreateTaskUiState> = mutableState.asStateFlow()

    /**
     * Kept outside the UI state so observers never see it, and it stays null until setRoomId is
     * called.
     */
    private var roomId: Long? = null

    fun setRoomId(roomId: Long?) {
        this.roomId = roomId
    }

    fun setTitle(title: String) {
        mutableState.update { state ->
            val newTitle = title.take(state.titleMaxLength)
            state.copy(
                taskTitle = newTitle,
                canSubmit = newTitle.isNotBlank() && state.taskDescription.isNotBlank()
            )
        }
    }

    fun setDescription(description: String) {
        mutableState.update { state ->
            val newDesc = description.take(state.descriptionMaxLength)
            state.copy(
                taskDescription = newDesc,
                canSubmit = state.taskTitle.isNotBlank() && newDesc.isNotBlank()
            )
        }
    }

    fun onSubmitClick(onSuccess: () -> Unit = {}) {
        val state = mutableState.value
        val id = roomId ?: return
        // The isSubmitting check stops a second request from starting while one is still in
        // flight.
        if (state.isSubmitting || !state.canSubmit) return
        val title = state.taskTitle.trim()
        val desc = state.taskDescription.trim()
        if (title.isBlank() || desc.isBlank()) return

        mutableState.update { it.copy(isSubmitting = true) }

        viewModelScope.launch {
            when (val result = repository.createRoomTask(
                RoomTaskCreateDto(
                    description = desc,
                    roomId = id,
                    title = title
                )
            )) {
                is ResultWrapper.Success -> {
                    mutableState.update { it.copy(isSubmitting = false) }
                    // onSuccess runs only after isSubmitting has been cleared.
                    onSuccess()
                }
                is ResultWrapper.Failure -> {
                    mutableState.update { it.copy(isSubmitting = false) }
                    // Falls back to a fixed message when the exception carries none.
                    ToastUtils.show(
                        result.exception.message ?: "创建失败",
                        3
                    )
                }
                else -> {}
            }
        }
    }
}
