/*
 * Forwards a RoomTaskCancelDto to api.cancelTask and returns the response as is, with body data
 * typed Any.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.RoomTaskCancelDto
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.roomTaskCancel(dto: RoomTaskCancelDto): Response<BaseResponse<Any>> =
    api.cancelTask(dto)
