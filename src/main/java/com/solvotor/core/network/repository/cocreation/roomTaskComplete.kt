/*
 * Forwards a RoomTaskCompleteDto to api.completeTask and returns its response unchanged, with body
 * data typed Any.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.RoomTaskCompleteDto
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.roomTaskComplete(dto: RoomTaskCompleteDto): Response<BaseResponse<Any>> =
    api.completeTask(dto)
