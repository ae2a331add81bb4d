/*
 * Suspending extension that fetches the room's gift ranking list.
 */
package com.solvotor.create.ui.vote

import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.RoomGiftRankRespVO

import kotlin.text.toLongOrNull

/**
 * Returns null and skips the request when roomId does not parse as a Long.
 */
internal suspend fun VoteDetailViewModel.giftDeferred(): ResultWrapper<List<RoomGiftRankRespVO>>? =
    roomId.toLongOrNull()
        ?.let { roomIdLong -> coCreationRepository().getRoomGiftRanks(roomId = roomIdLong) }
