/*
 * Suspending extension that loads room detail. It returns null without making a request when
 * roomId does not parse as a Long.
 */
package com.solvotor.create.ui.vote

import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomDetailDto

import kotlin.text.toLongOrNull

internal suspend fun VoteDetailViewModel.roomDetailDeferred(): ResultWrapper<RoomDetailDto>? =
    roomId.toLongOrNull()
        ?.let { roomIdLong -> coCreationRepository().getRoomDetail(roomId = roomIdLong) }
