/*
 * Fetches the task currently ongoing in a room by forwarding roomId unchanged to
 * api.getOngoingTask.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomTaskInfoVo
import retrofit2.Response

internal suspend fun CoCreationRepositoryImpl.roomTaskOngoing(
    roomId: Long
): Response<BaseResponse<RoomTaskInfoVo>> = api.getOngoingTask(roomId)
