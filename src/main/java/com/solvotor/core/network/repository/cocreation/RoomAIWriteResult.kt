/*
 * Passes a caller-built string map unchanged to the api's helpWriteRoom call. No keys are added or
 * checked here.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomAIWriteVO
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.roomAIWriteResult(params: Map<String, String>): Response<BaseResponse<RoomAIWriteVO>> =
    api.helpWriteRoom(params)
