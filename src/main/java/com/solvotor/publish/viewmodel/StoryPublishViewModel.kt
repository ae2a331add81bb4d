/*
 * Drives the story publish screen: it keeps the screen state, gets a cover-generation task id,
 * polls that task for an image URL and then submits the finished story. Init stores the story data
 * and task id and at once triggers GenerateCover. GenerateCover requests a task id and, on
 * success, starts a loop that polls every five seconds until a non-blank URL arrives. Polling,
 * manual cover changes and onCleared all share coverJob. PublishClicked is refused while a publish
 * is running, when there is no data, or while the cover is missing or still generating; otherwise
 * it creates the story and then fetches recommendations for its id.
 */
package com.solvotor.publish.viewmodel

import androidx.lifecycle.viewModelScope
import api.AiCreationService
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class StoryPublishViewModel @Inject constructor(
    private val publishRepository: AiCreationService
) : BaseViewModel<StoryPublishUiState, PublishIntent>() {

    companion object {
        const val pollIntervalMs = 5_000L
    }

    /**
     * Holds the current poll loop; it is cancelled when a new poll starts, when a cover is picked
     * by hand, or when the ViewModel is cleared.
     */
    private var coverJob: Job? = null

    override fun onCleared() {
        coverJob?.cancel()
        coverJob = null
        super.onCleared()
    }

    override fun createInitialState() = StoryPublishUiState()

    /** @return taskId，失败为 null */
    private suspend fun requestStoryCoverTaskId(
        taskId: Int,
        name: String,
        prologue: String
    ): Int? {
        // A taskId of -1 means there is no existing task, so name and prologue are sent instead;
        // for example, taskId 42 sends only {taskId: 42}.
        val result = if (taskId != -1) {
            publishRepository.fetchStoryImageByParams(mapOf("taskId" to taskId))
        } else {
            publishRepository.fetchStoryImageByStringParams(mapOf("name" to name, "prologue" to prologue))
        }
        if (result is ResultWrapper.Success) return result.data.taskId
        // Result kinds other than Success and Failure return null without a toast; the caller then
        // shows its generic failure toast.
        if (result is ResultWrapper.Failure) {
            sendEffect(PublishEffect.ShowToast(result.exception.message ?: "生成封面失败"))
        }
        return null
    }

    /** 每 5s 查询一次，取到第一个非空的 imgUrls 即作为封面 */
    private fun startQueryCoverResult(taskId: Int) {
        coverJob?.cancel()
        coverJob = viewModelScope.launch {
            // Clearing the URL makes PublishClicked block publishing until the new cover arrives.
            updateState { copy(coverUrl = null, isGeneratingCover = true) }
            while (isActive) {
                val result = publishRepository.fetchStoryImage(taskId)
                if (result is ResultWrapper.Success) {
                    // Takes the first non-blank entry, so ["", "a.png"] gives "a.png"; a null or
                    // all-blank list, or a failed request, just waits and retries with no attempt
                    // limit.
                    val url = result.data.imgUrls?.firstOrNull { it.isNotBlank() }
                    if (!url.isNullOrBlank()) {
                        updateState { copy(coverUrl = url, isGeneratingCover = false) }
                        // Drops the reference before leaving, so later cancels do not target a
                        // finished job.
                        coverJob = null
                        return@launch
                    }
                }
                delay(pollIntervalMs)
            }
        }
    }

    override fun onEvent(event: PublishIntent) {
        when (event) {
            is PublishIntent.Init -> {
                updateState {
                    copy(
                        dto = event.dto,
                        taskId = event.taskId,
                        allowStoryOpenSource = event.dto.allowOpen == 1
                    )
                }
                onEvent(PublishIntent.GenerateCover)
            }
            PublishIntent.GenerateCover -> {
                // The state is read before launching, so the request uses the values from the
                // moment of the event.
                val taskId = uiState.value.taskId
                val name = uiState.value.dto?.name ?: ""
                val prologue = uiState.value.dto?.prologue ?: ""
                viewModelScope.launch {
                    // Stops any old poll first; coverJob is only replaced once a new task id comes
                    // back.
                    coverJob?.cancel()
                    updateState { copy(coverUrl = null, isGeneratingCover = true) }
                    val generatedTaskId = requestStoryCoverTaskId(
                        taskId = taskId,
                        name = name,
                        prologue = prologue
                    )
                    // A null, zero or negative id counts as failure.
                    if (generatedTaskId != null && generatedTaskId > 0) {
                        // Storing the new id makes a later GenerateCover send it as taskId instead
                        // of name and prologue.
                        updateState { copy(taskId = generatedTaskId) }
                        startQueryCoverResult(generatedTaskId)
                    } else {
                        updateState { copy(isGeneratingCover = false) }
                        sendEffect(PublishEffect.ShowToast("生成封面失败"))
                    }
                }
            }
            is PublishIntent.CoverChanged -> {
                // A manual cover wins: the poll is cancelled so it cannot overwrite the chosen
                // URL.
                coverJob?.cancel()
                coverJob = null
                updateState { copy(coverUrl = event.coverUrl, isGeneratingCover = false) }
            }
            PublishIntent.AllowStoryOpenSourceToggled -> {
                updateState { copy(allowStoryOpenSource = !allowStoryOpenSource) }
            }
            PublishIntent.PublishClicked -> {
                val dto = uiState.value.dto
                // Stops a second submit while one is running.
                if (uiState.value.isLoading || dto == null) return
                if (uiState.value.isGeneratingCover || uiState.value.coverUrl.isNullOrBlank()) {
                    viewModelScope.launch {
                        sendEffect(PublishEffect.ShowToast("故事封面生成中，请稍后"))
                    }
                    return
                }
                viewModelScope.launch {
                    updateState { copy(isLoading = true) }
                    try {
                        // Publishes with status 1, the current cover and allowOpen 1 or 0 from the
                        // toggle.
                        val storyDto = dto.copy(
                            cover = uiState.value.coverUrl,
                            status = 1,
                            allowOpen = if (uiState.value.allowStoryOpenSource) 1 else 0
                        )
                        val createResult = publishRepository.createStory(storyDto)
                        when (createResult) {
                            is ResultWrapper.Success -> {
                                // Uses the server's id when it is positive, otherwise the dto's
                                // own id; for example, a result of 0 falls back to dto.id.
                                val storyId = createResult.data.takeIf { it > 0 } ?: storyDto.id
                                // Without any id, recommendations cannot be fetched, so the page
                                // just reports success and exits.
                                if (storyId == null) {
                                    sendEffect(PublishEffect.ShowToast("故事发布成功"))
                                    sendEffect(PublishEffect.ExitPage)
                                    return@launch
                                }
                                val recommendResult = publishRepository.fetchUserRecommendations(
                                    storyId,
                                    2
                                )
                                when (recommendResult) {
                                    is ResultWrapper.Success -> {
                                        sendEffect(PublishEffect.ShowToast("故事发布成功"))
                                        sendEffect(PublishEffect.PublishSuccess(recommendResult.data))
                                    }
                                    is ResultWrapper.Failure -> {
                                        // The story already exists, so a failed recommendation
                                        // fetch still reports success and leaves the page.
                                        sendEffect(PublishEffect.ShowToast("故事发布成功"))
                                        sendEffect(PublishEffect.ExitPage)
                                    }
                                    else -> Unit
                                }
                            }
                            is ResultWrapper.Failure -> {
                                sendEffect(PublishEffect.ShowToast(createResult.exception.message ?: "故事发布失败"))
                            }
                            else -> Unit
                        }
                    } finally {
                        // Runs on success, failure or cancellation, so the screen never stays
                        // stuck in the loading state.
                        updateState { copy(isLoading = false) }
                    }
                }
            }
        }
    }
}
