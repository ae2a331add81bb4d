/*
 * Sends a room message body unchanged to api.sendRoomMessage and returns the raw Retrofit
 * response.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.RoomMsgDto
import retrofit2.Response

internal suspend fun CoCreationRepositoryImpl.sendRoomMsg(
    body: RoomMsgDto
): Response<BaseResponse<Any>> = api.sendRoomMessage(body)
