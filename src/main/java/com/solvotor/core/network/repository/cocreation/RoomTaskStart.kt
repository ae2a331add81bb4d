/*
 * Sends a task-start body to api.startTask as is, returning the Retrofit response with an untyped
 * payload.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.RoomTaskStartDto
import retrofit2.Response

internal suspend fun CoCreationRepositoryImpl.roomTaskStart(
    body: RoomTaskStartDto
): Response<BaseResponse<Any>> = api.startTask(body)
