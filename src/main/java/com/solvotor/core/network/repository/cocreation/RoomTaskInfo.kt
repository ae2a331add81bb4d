/*
 * Fetches one room task by its id through api.getTask, returning the Retrofit response that wraps
 * RoomTaskInfoVo.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomTaskInfoVo
import retrofit2.Response

internal suspend fun CoCreationRepositoryImpl.roomTaskInfo(
    taskId: Long
): Response<BaseResponse<RoomTaskInfoVo>> = api.getTask(taskId)
