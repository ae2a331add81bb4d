/*
 * Fetches a room's detail by id via the api; callers unwrap the Response and BaseResponse
 * themselves.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.RoomDetailDto
import retrofit2.Response

/**
 * 共创详情
 */
internal suspend fun CoCreationRepositoryImpl.roomDetail(id: Long): Response<BaseResponse<RoomDetailDto>> {
    return api.getRoom(id)
}
