/*
 * Turns screen events into state. Intent data becomes the detail, and an appeal reason is sent to
 * the message API, which on success marks the detail as appealing. onEvent routes each event.
 * Loading must come first, because an appeal needs a loaded detail with a work id.
 */
package com.solvotor.message.ui.system.review

import androidx.lifecycle.viewModelScope
import app.carousel.BasUiState
import api.MessageApi
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.request.WorkAppealReqVO
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ReviewMessageVM @Inject constructor(
    private val messageRepository: MessageApi,
) : BaseViewModel<ReviewMessageUiState, ReviewMessageEvent>() {
    override fun createInitialState(): ReviewMessageUiState = ReviewMessageUiState()

    fun loadFromIntent(event: ReviewMessageEvent.LoadFromIntent) {
        val data = event.data
        val extra = data.auditMessageExtraDTO
        val detail = ReviewMessageDetailUi(
            title = data.title,
            content = data.content,
            time = data.time,
            messageId = data.id,
            auditReason = extra?.auditReason,
            appealStatus = extra?.appealStatus,
            auditStatus = extra?.auditStatus,
            workId = extra?.id,
            workType = extra?.type,
        )
        // Switching basUiState to the default state moves the screen out of its initial Loading
        // state.
        updateState { copy(detail = detail, basUiState = BasUiState.DefaultBasUiState) }
    }

    fun submitAppeal(reason: String) {
        // The reason is trimmed before the length check, so an all-space reason is rejected, while
        // 200 characters with extra padding still pass.
        val detail = uiState.value.detail?.takeIf { reason.trim().length in 1..200 } ?: return
        // Without a work id no request is sent, and the Long id is converted with toInt for the
        // request.
        val workId = detail.workId?.toInt() ?: return
        // Falls back to "story" when the work type is missing.
        val workType = detail.workType ?: "story"
        viewModelScope.launch {
            updateState { copy(isLoading = true) }
            val result = messageRepository.submitWorkAppeal(
                WorkAppealReqVO(type = workType, id = workId, appealReason = reason.trim()),
            )
            if (result is ResultWrapper.Success) {
                // Appeal status 1 with audit status 0 makes actionState Appealing. This
                // uses the current state's detail rather than the captured one.
                updateState {
                    copy(
                        detail = this.detail?.copy(appealStatus = 1L, auditStatus = 0L),
                        isLoading = false,
                    )
                }
            }
            // Failure only clears loading, and the detail keeps its codes, so the action state
            // does not change.
            if (result is ResultWrapper.Failure) updateState { copy(isLoading = false) }
        }
    }

    override fun onEvent(event: ReviewMessageEvent) {
        when (event) {
            is ReviewMessageEvent.LoadFromIntent -> loadFromIntent(event)
            is ReviewMessageEvent.OnAppealSubmit -> submitAppeal(event.reason)
        }
    }
}
