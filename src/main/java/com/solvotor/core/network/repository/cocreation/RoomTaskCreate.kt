/*
 * Forwards a task-creation body unchanged to api.createTask and returns its raw Retrofit response,
 * untyped payload included.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.RoomTaskCreateDto
import retrofit2.Response

internal suspend fun CoCreationRepositoryImpl.roomTaskCreate(
    body: RoomTaskCreateDto
): Response<BaseResponse<Any>> = api.createTask(body)
