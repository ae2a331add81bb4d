/*
 * Sends the flipped like flag for a media work and, only on success, writes the new count and flag
 * into that work's entries in the personal state and broadcasts them.
 */
package com.solvotor.personal.ui

import event.MediaWorkLikeEvent
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import kotlin.ranges.coerceAtLeast

private suspend fun PersonalVM.toggleMediaWorkCollectLike(currentLiked: Boolean, workId: Long, item: RecommendMediaWorkRespVO) {
    val nextLiked = !currentLiked
    // Non-success results fall to else, so the state stays as it is and nothing is posted.
    when (val wrapper = recreationRepository.likeMediaWork(MediaWorkLikeDto(mediaWorkId = workId, liked = nextLiked))) {
        is ResultWrapper.Success -> {
            // A null count is treated as 0, so unliking it gives max(0 - 1, 0) = 0.
            val base = item.likeCount ?: 0
            // Like count never drops below zero
            val updatedCount = (base + if (nextLiked) 1 else -1).coerceAtLeast(0)
            updateState {
                copy(personaDate = personaDate.copy(mediaWorkCollects = personaDate.mediaWorkCollects.map {
                    // Only entries whose id matches workId change.
                    if (it.id == workId) it.copy(likeCount = updatedCount, liked = nextLiked) else it
                }))
            }
            FlowBus.post(MediaWorkLikeEvent(workId = workId, liked = nextLiked, likeCount = updatedCount))
        }
        else -> Unit
    }
}
