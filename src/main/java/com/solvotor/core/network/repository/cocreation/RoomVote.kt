/*
 * Submits a room vote by packing roomId and voteCardNum into a RoomVoteDto and posting it through
 * api.submitRoomVote.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.RoomVoteDto
import retrofit2.Response

internal suspend fun CoCreationRepositoryImpl.roomVote(
    roomId: Long,
    voteCardNum: Int
): Response<BaseResponse<Boolean>> {
    val body = RoomVoteDto(
        roomId = roomId,
        voteCardNum = voteCardNum
    )
    return api.submitRoomVote(body)
}
