package com.solvotor.personal.ui

import event.MediaWorkLikeEvent
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO

/**
 * Each instance performs one toggle for one work, starting from the liked flag as currently shown
 * and the item whose like count is the base for the new count.
 */
internal class ToggleMediaWorkCollectLikeAction(
    private val viewModel: OtherPersonalVM,
    private val workId: Long,
    private val currentLiked: Boolean,
    private val item: RecommendMediaWorkRespVO
) {
    suspend fun invoke() {
        val targetLiked = !currentLiked
        // Only a Success result changes anything; any other result leaves the state and listeners
        // untouched.
        when (val result = viewModel.recreationRepository.likeMediaWork(
            MediaWorkLikeDto(mediaWorkId = workId, liked = targetLiked)
        )) {
            is ResultWrapper.Success -> {
                // The count comes from the item, not from the repository response: null counts as
                // 0 and the result is floored at 0, so unliking at 0 stays 0 and liking a null
                // count gives 1.
                val nextLikeCount = ((item.likeCount ?: 0) + if (targetLiked) 1 else -1).coerceAtLeast(0)
                viewModel.updateState { state ->
                    applyLikeToState(
                        workId = workId,
                        likeCount = nextLikeCount,
                        liked = targetLiked,
                        state = state
                    )
                }
                // Posted after the state update, carrying the same id, flag and count.
                FlowBus.post(
                    MediaWorkLikeEvent(
                        workId = workId,
                        liked = targetLiked,
                        likeCount = nextLikeCount
                    )
                )
            }

            else -> Unit
        }
    }

    private fun applyLikeToState(
        workId: Long,
        likeCount: Int,
        liked: Boolean,
        state: OtherPersonalUiState
    ): OtherPersonalUiState {
        // Only entries whose id equals workId get the new values; if none match, the list keeps
        // its contents.
        return state.copy(
            personaDate = state.personaDate.copy(
                mediaWorkCollects = state.personaDate.mediaWorkCollects.map { work ->
                    if (work.id == workId) {
                        work.copy(
                            likeCount = likeCount,
                            liked = liked
                        )
                    } else {
                        work
                    }
                }
            )
        )
    }
}
