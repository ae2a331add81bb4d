/*
 * Removes a member from a room by forwarding the caller-built RoomMemberRemoveDto to the api,
 * returning its raw response.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.RoomMemberRemoveDto
import retrofit2.Response

/**
 * 移除共创成员
 */
internal suspend fun CoCreationRepositoryImpl.roomMemberRemove(body: RoomMemberRemoveDto): Response<BaseResponse<Any>> {
    return api.removeRoomMember(body)
}
