/*
 * Drives a story-creation screen: it pages in a role list, validates the user's text and submits
 * it as a generation task, then polls that task until it fails or returns a story. Screen actions
 * arrive as UiEvent values through onEvent, which dispatches them to the loaders and jobs. Results
 * flow back as copies of StoryCreateUiState through updateState, and as one-shot ViewEffect values
 * through sendEffect. Submitting only yields a task id and a NavigateToWait effect; polling begins
 * separately, when QueryResult arrives with that id. The two jobs, queryJob and fakeProgressJob,
 * are shared mutable state that cancelJobs and each new query reset before starting again.
 */
package com.solvotor.publish.viewmodel

import androidx.lifecycle.viewModelScope
import app.carousel.BasUiState
import app.theme.ColorPalette
import api.AiCreationService
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.RoleItem
import com.solvotor.common.utils.UserUtil
import com.solvotor.ui.widget.ListState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import mvi.UiState as BaseUiState
import mvi.UiEffect
import mvi.UiEvent as ViewModelEvent

/**
 * 创建故事 VM：加载角色列表、提交生成任务，并轮询任务结果。
 * 提交生成前 taskId 重置为 null，任务创建成功后跳转到等待页。
 */
@HiltViewModel
class StoryCreateViewModel @Inject constructor(
    private val publishRepository: AiCreationService,
) : BaseViewModel<StoryCreateViewModel.StoryCreateUiState, StoryCreateViewModel.UiEvent>() {

    /**
     * These are limits and timings used below; SUCCESS_STATUS and FAILED_STATUS are compared with
     * the status returned by the polling request.
     */
    companion object {
        const val MIN_CONTENT_LENGTH = 5
        const val MAX_CONTENT_LENGTH = 2000
        const val QUERY_POLL_DELAY_MS = 5000L
        const val PROGRESS_TICK_MS = 1000L
        const val MAX_PROGRESS_TICKS = 60
        const val SUCCESS_STATUS = 100
        const val FAILED_STATUS = -1
    }

    /**
     * This is the single immutable screen state; every change goes through updateState with copy,
     * so fields not named in a copy keep their previous values.
     */
    data class StoryCreateUiState(
        val roles: List<RoleItem> = emptyList(),
        val pageNo: Int = 1,
        val pageSize: Int = 20,
        val total: Int = 0,
        val requestState: ListState = ListState.LoadMoreState.LoadMoreIdle,
        val inputContent: String = "",
        val taskId: Int? = null,
        val isQuerying: Boolean = false,
        val progress: Int = 0,
        override val isLoading: Boolean = false,
        override val errorMessage: String? = null,
        override val basUiState: BasUiState = BasUiState.Loading
    ) : BaseUiState

    sealed class UiEvent : ViewModelEvent {
        data object LoadRoles : UiEvent()
        data object LoadMoreRoles : UiEvent()
        data class GenerateClicked(val content: String, val roleIds: List<Int>) : UiEvent()
        data object CancelQuery : UiEvent()
        data class QueryResult(val taskId: Int) : UiEvent()
    }

    sealed class ViewEffect : UiEffect {
        data class ShowToast(val message: String) : ViewEffect()
        data class NavigateToWait(val taskId: Int) : ViewEffect()
        data class NavigateToStoryModel(val taskId: Int, val storyId: Int, val story: com.solvotor.common.model.vo.StoryItem) : ViewEffect()
    }

    /**
     * Both jobs are held so that a new query or a CancelQuery can stop the running loops; they are
     * null when nothing is running.
     */
    private var queryJob: Job? = null
    private var fakeProgressJob: Job? = null

    override fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.LoadRoles -> loadRoles(true)
            is UiEvent.LoadMoreRoles -> loadRoles(false)
            is UiEvent.GenerateClicked -> generateStory(event.content, event.roleIds)
            is UiEvent.CancelQuery -> cancelJobs()
            is UiEvent.QueryResult -> startQuery(event.taskId)
        }
    }

    override fun createInitialState(): StoryCreateUiState = StoryCreateUiState()

    /**
     * Loads page 1 when refreshing; otherwise it loads the page after pageNo and appends the
     * result to the current roles.
     */
    fun loadRoles(isRefresh: Boolean) {
        viewModelScope.launch {
            val currentState = uiState.value
            // The guards read state inside the coroutine, so a load-more is dropped while another
            // is loading or after the end has been reached; a refresh always proceeds.
            if (!isRefresh && currentState.requestState == ListState.LoadMoreState.LoadingMore) return@launch
            if (!isRefresh && currentState.requestState == ListState.LoadMoreState.LoadMoreNoMoreData) return@launch

            val targetPage = if (isRefresh) 1 else currentState.pageNo + 1

            if (isRefresh) {
                updateState {
                    copy(
                        pageNo = 1,
                        total = 0,
                        requestState = ListState.LoadMoreState.LoadMoreIdle,
                        errorMessage = null,
                        basUiState = BasUiState.Loading
                    )
                }
            } else {
                updateState { copy(requestState = ListState.LoadMoreState.LoadingMore) }
            }

            // pageSize is read from the state captured before the update, and nothing here changes
            // it, so each request asks for the same size.
            when (val result = publishRepository.fetchRoleList(mapOf("pageNo" to targetPage, "pageSize" to currentState.pageSize, "userId" to UserUtil.getUserId()))) {
                is ResultWrapper.Success -> {
                    val roles = result.data.list ?: emptyList()
                    val totalCount = result.data.total
                    val mergedRoles = if (isRefresh) roles else uiState.value.roles + roles
                    // Example with total 45 and pageSize 20: page 1 returns 20 roles, and 20 < 45
                    // keeps paging open; page 3 returns 5, and 45 is not < 45, so there is no more
                    // data. An empty page also ends paging, even when the merged count is still
                    // below total.
                    val requestState = if (mergedRoles.size < totalCount && roles.isNotEmpty()) {
                        ListState.LoadMoreState.LoadMoreIdle
                    } else {
                        ListState.LoadMoreState.LoadMoreNoMoreData
                    }
                    updateState {
                        copy(
                            roles = mergedRoles,
                            pageNo = targetPage,
                            total = totalCount,
                            requestState = requestState,
                            basUiState = if (mergedRoles.isNotEmpty()) {
                                BasUiState.DefaultBasUiState
                            } else {
                                BasUiState.EmptyState()
                            }
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // On failure the existing roles stay visible, and the full-screen error shows
                    // only when there is nothing to display. A failed refresh leaves requestState
                    // idle, while a failed load-more marks it failed.
                    val hasData = uiState.value.roles.isNotEmpty()
                    updateState {
                        copy(
                            requestState = if (isRefresh) {
                                ListState.LoadMoreState.LoadMoreIdle
                            } else {
                                ListState.LoadMoreState.LoadMoreFailed
                            },
                            basUiState = if (hasData) {
                                BasUiState.DefaultBasUiState
                            } else {
                                BasUiState.Error(
                                    message = result.exception.message ?: "加载失败"
                                )
                            }
                        )
                    }
                }
            }
        }
    }

    fun generateStory(content: String, roleIds: List<Int>) {
        // The length checks count the chars of the trimmed text, so "  abcd  " becomes 4 chars and
        // is rejected, and surrounding whitespace never counts toward the 2000 limit.
        val trimmed = content.trim()
        if (trimmed.length < MIN_CONTENT_LENGTH) {
            viewModelScope.launch { sendEffect(ViewEffect.ShowToast("内容至少 5 个字")) }
            return
        }
        if (trimmed.length > MAX_CONTENT_LENGTH) {
            viewModelScope.launch { sendEffect(ViewEffect.ShowToast("内容不能超过 2000 个字")) }
            return
        }
        viewModelScope.launch {
            // taskId is cleared before the request, so an earlier task's id does not stay in state
            // while the new one is pending; isLoading stays true until one of the branches below
            // resets it.
            updateState { copy(inputContent = trimmed, taskId = null, isLoading = true, errorMessage = null) }
            val body = mapOf("inputText" to trimmed, "roleIds" to roleIds)
            when (val result = publishRepository.fetchStoryGenerateInfoByParams(body)) {
                is ResultWrapper.Success -> {
                    val pendingTaskId = result.data.taskId
                    // Only a positive id counts as a created task; a null, zero or negative id
                    // ends with a failure toast and no navigation.
                    if (pendingTaskId != null && pendingTaskId > 0) {
                        updateState { copy(taskId = pendingTaskId, isLoading = false) }
                        sendEffect(ViewEffect.NavigateToWait(pendingTaskId))
                    } else {
                        updateState { copy(isLoading = false) }
                        sendEffect(ViewEffect.ShowToast("任务创建失败"))
                    }
                }

                is ResultWrapper.Failure -> {
                    updateState { copy(isLoading = false) }
                    sendEffect(ViewEffect.ShowToast(result.exception.message ?: "生成失败"))
                }
            }
        }
    }

    /**
     * Rejects a non-positive id, then stops any earlier polling and fake progress before starting
     * fresh, so at most one query loop runs; progress restarts at 0.
     */
    private fun startQuery(taskId: Int) {
        if (taskId <= 0) {
            viewModelScope.launch { sendEffect(ViewEffect.ShowToast("任务创建失败")) }
            return
        }

        cancelJobs()
        updateState { copy(taskId = taskId, isQuerying = true, progress = 0, isLoading = true) }
        // Fake progress must start after isQuerying is set to true, because its loop exits as soon
        // as it reads false.
        startFakeProgress()
        queryJob = viewModelScope.launch {
            try {
                // Polls every QUERY_POLL_DELAY_MS (5 s) until the task fails, succeeds or the job
                // is cancelled. Request failures, and statuses other than FAILED_STATUS or
                // success, fall through to the delay and are tried again.
                while (isActive) {
                    when (val result = publishRepository.fetchStoryGenerateInfo(taskId)) {
                        is ResultWrapper.Success -> {
                            val status = result.data.status
                            if (status == FAILED_STATUS) {
                                updateState { copy(isQuerying = false, isLoading = false) }
                                fakeProgressJob?.cancel()
                                fakeProgressJob = null
                                sendEffect(ViewEffect.ShowToast("生成失败"))
                                break
                            } else if (isGenerateSuccess(status, result.data.story)) {
                                updateState { copy(isQuerying = false, progress = 0, isLoading = false) }
                                fakeProgressJob?.cancel()
                                fakeProgressJob = null
                                val story = result.data.story!!
                                val storyId = story.id ?: 0
                                // A null remark is replaced with an empty string before the story
                                // is handed to navigation.
                                val storyData = story.copy(remark = story.remark ?: "")
                                sendEffect(ViewEffect.NavigateToStoryModel(taskId, storyId, storyData))
                                break
                            }
                            // 仍在轮询中
                        }
                        is ResultWrapper.Failure -> {
                            // 静默失败，继续轮询
                        }
                    }
                    delay(QUERY_POLL_DELAY_MS)
                }
            } finally {
                // cancelJobs nulls queryJob before a new query assigns it, and this finally may
                // run after that assignment; the identity check stops an old job from clearing the
                // newer job's reference.
                if (queryJob === coroutineContext[Job]) queryJob = null
            }
        }
    }

    private fun startFakeProgress() {
        fakeProgressJob?.cancel()
        fakeProgressJob = viewModelScope.launch {
            // Adds one point per second while querying, capped at 99. From 0 the bar reaches 99
            // after 99 ticks and stays there until the polling ends; this loop never shows 100.
            while (isActive && uiState.value.isQuerying) {
                val current = uiState.value.progress
                val next = (current + 1).coerceAtMost(99)
                updateState { copy(progress = next) }
                delay(PROGRESS_TICK_MS)
            }
        }
    }

    /**
     * Called both by CancelQuery and by startQuery; it stops the jobs but does not reset
     * isQuerying or isLoading in state.
     */
    private fun cancelJobs() {
        queryJob?.cancel()
        queryJob = null
        fakeProgressJob?.cancel()
        fakeProgressJob = null
    }

    /**
     * Returns true only for status 100 with a story present; a null status never matches.
     */
    fun isGenerateSuccess(status: Int?, story: com.solvotor.common.model.vo.StoryItem?): Boolean {
        return status == SUCCESS_STATUS && story != null
    }

    // ==================== 对外事件入口 ====================
    fun generateClicked(content: String, roleIds: List<Int> = emptyList()) {
        // These wrappers route through onEvent, so direct calls and dispatched events take the
        // same path; roleIds defaults to empty, which sends an empty list in the request body.
        onEvent(UiEvent.GenerateClicked(content, roleIds))
    }
    fun cancelQuery() { onEvent(UiEvent.CancelQuery) }
    fun queryResult(taskId: Int) { onEvent(UiEvent.QueryResult(taskId)) }
}
