/*
 * Drives a role-generation screen in two stages: the input text is trimmed, checked and submitted
 * to create a task, and then the task's status is polled until it reports done or failed. The
 * public methods wrap calls as events, and onEvent routes them to generateRole, startQuery or
 * cancelJobs. The two Job fields are the shared state: one polling coroutine and one progress
 * ticker. startQuery cancels both before it starts new ones, so only one of each is running.
 * Results reach the UI as state updates and as one-shot effects: a toast, navigation to a wait
 * screen, or navigation to the role model.
 */
package com.solvotor.publish.viewmodel

import androidx.lifecycle.viewModelScope
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.RoleGenerateInfoVO
import com.solvotor.common.model.vo.RoleItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import api.AiCreationService
import app.carousel.BasUiState

@HiltViewModel
class RoleCreateViewModel @Inject constructor(
    private val publishRepository: AiCreationService,
) : BaseViewModel<RoleCreateViewModel.RoleCreateUiState, RoleCreateViewModel.UiEvent>() {

    /**
     * Set by startQuery, and set back to null by the poll loop's finally block or by cancelJobs.
     */
    private var queryJob: Job? = null
    private var progressJob: Job? = null
    override fun createInitialState(): RoleCreateUiState = RoleCreateUiState()

    sealed class UiEvent : mvi.UiEvent {
        data class GenerateClicked(val content: String) : UiEvent()
        data class QueryResult(val taskId: Int) : UiEvent()
        data object CancelQuery : UiEvent()
    }

    data class RoleCreateUiState(
        val inputContent: String = "",
        val taskId: Int? = null,
        val isQuerying: Boolean = false,
        val progress: Int = 0,
        override val isLoading: Boolean = false,
        override val errorMessage: String? = null,
        override val basUiState: BasUiState = BasUiState.DefaultBasUiState,
    ) : mvi.UiState

    sealed class UiEffect : mvi.UiEffect {
        data class ShowToast(val message: String) : UiEffect()
        data class NavigateToWait(val taskId: Int) : UiEffect()
        data class NavigateToRoleModel(val role: RoleItem) : UiEffect()
    }

    fun onGenerateClicked(content: String) {
        onEvent(event = UiEvent.GenerateClicked(content = content))
    }

    fun onQueryResult(taskId: Int) {
        onEvent(event = UiEvent.QueryResult(taskId = taskId))
    }

    fun cancelQuery() {
        onEvent(event = UiEvent.CancelQuery)
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.GenerateClicked -> generateRole(event.content)
            is UiEvent.QueryResult -> startQuery(event.taskId)
            UiEvent.CancelQuery -> cancelJobs()
        }
    }

    /**
     * Does not start polling. It only sends NavigateToWait with the new id, and polling begins
     * when onQueryResult is later called with that id.
     */
    fun generateRole(content: String) {
        val trimmed = content.trim()
        // Length is checked after trimming. For example, "  abcd  " trims to 4 characters, which
        // is below 5, so a toast is shown and no request is made.
        if (trimmed.length < MIN_CONTENT_LENGTH) {
            viewModelScope.launch { sendEffect(UiEffect.ShowToast("内容至少 5 个字")) }
            return
        }
        if (trimmed.length > MAX_CONTENT_LENGTH) {
            viewModelScope.launch { sendEffect(UiEffect.ShowToast("内容不能超过 2000 个字")) }
            return
        }

        viewModelScope.launch {
            updateState {
                // taskId is cleared so that an id from an earlier task is not left in state while
                // the new one is being created.
                copy(inputContent = trimmed, taskId = null, isLoading = true, errorMessage = null)
            }
            val body = mapOf(
                "inputText" to trimmed,
            )
            when (val result = publishRepository.fetchRoleGenerateInfoByParams(body)) {
                is ResultWrapper.Success -> {
                    val taskId = result.data.taskId
                    // A task counts as created only when its id is positive. A null, 0 or negative
                    // id clears loading and shows a toast.
                    if (taskId != null && taskId > 0) {
                        updateState { copy(taskId = taskId, isLoading = false) }
                        sendEffect(UiEffect.NavigateToWait(taskId))
                    } else {
                        updateState { copy(isLoading = false) }
                        sendEffect(UiEffect.ShowToast("任务创建失败"))
                    }
                }
                is ResultWrapper.Failure -> {
                    updateState { copy(isLoading = false) }
                    // Falls back to a generic message when the exception has no message.
                    sendEffect(UiEffect.ShowToast(result.exception.message ?: "生成失败"))
                }
            }
        }
    }

    /**
     * A null status counts as not completed. Only DONE_STATUS (100) counts as completed.
     */
    fun isCompleted(info: RoleGenerateInfoVO): Boolean {
        val status = info.status
        return status != null && status == DONE_STATUS
    }

    fun startQuery(taskId: Int) {
        if (taskId <= 0) {
            viewModelScope.launch { sendEffect(UiEffect.ShowToast("任务创建失败")) }
            return
        }

        // Without this cancel, a second ticker could run alongside the old one and advance
        // progress twice per second.
        cancelJobs()
        updateState { copy(taskId = taskId, isQuerying = true, progress = 0, isLoading = true) }
        // Must run after the state update above, because the ticker's loop exits at once if
        // isQuerying is still false.
        startFakeProgress()

        queryJob = viewModelScope.launch {
            try {
                while (isActive) {
                    when (val result = publishRepository.fetchRoleGenerateInfo(taskId)) {
                        is ResultWrapper.Success -> {
                            val info = result.data
                            val status = info.status
                            // FAILED_STATUS is checked before completion. Both branches stop the
                            // ticker and end the loop; any other status keeps polling.
                            if (status != null && status == FAILED_STATUS) {
                                updateState { copy(isQuerying = false, isLoading = false) }
                                progressJob?.cancel()
                                progressJob = null
                                sendEffect(UiEffect.ShowToast("生成失败"))
                                break
                            }
                            if (isCompleted(info)) {
                                updateState { copy(isQuerying = false, progress = 0, isLoading = false) }
                                progressJob?.cancel()
                                progressJob = null
                                sendEffect(UiEffect.NavigateToRoleModel(info.role!!))
                                break
                            }
                        }
                        is ResultWrapper.Failure -> {
                            // Errors are ignored; the next poll retries.
                        }
                    }
                    // Runs after every poll, including failed requests. So the first poll is
                    // immediate, and later polls follow every 5 seconds.
                    delay(POLL_INTERVAL_MS)
                }
            } finally {
                queryJob = null
            }
        }
    }

    // Advances the displayed progress by one step per second, capped at 99, while querying.
    private fun startFakeProgress() {
        progressJob?.cancel()
        progressJob = viewModelScope.launch {
            // Stops once the poll loop sets isQuerying to false. Each pass adds 1: from 98 the
            // value goes to 99, and at 99 coerceAtMost keeps it at 99 until the task finishes.
            while (isActive && uiState.value.isQuerying) {
                val nextProgress = (uiState.value.progress + 1).coerceAtMost(99)
                updateState { copy(progress = nextProgress) }
                delay(PROGRESS_INTERVAL_MS)
            }
        }
    }

    /**
     * Used both for CancelQuery and before a new poll starts. It stops the two coroutines but does
     * not change any UI state fields.
     */
    private fun cancelJobs() {
        queryJob?.cancel()
        queryJob = null
        progressJob?.cancel()
        progressJob = null
    }

    companion object {
        const val MIN_CONTENT_LENGTH = 5
        const val MAX_CONTENT_LENGTH = 2000
        const val POLL_INTERVAL_MS = 5000L
        const val PROGRESS_INTERVAL_MS = 1000L
        const val TIMEOUT_SECONDS = 60
        /**
         * These are status codes returned by fetchRoleGenerateInfo; statuses other than these two
         * mean the task is still running.
         */
        const val DONE_STATUS = 100
        const val FAILED_STATUS = -1
    }
}
