/*
 * Forwards a RoomDetailDto to api.saveRoom, and the response body wraps a Long.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.RoomDetailDto
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.roomSave(dto: RoomDetailDto): Response<BaseResponse<Long>> = api.saveRoom(dto)
