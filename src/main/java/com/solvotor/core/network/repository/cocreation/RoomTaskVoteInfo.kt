/*
 * Fetches vote details for one task by its id via api.getRoomTaskVoteInfo, returning that Retrofit
 * response unchanged.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomTaskVoteInfoVo
import retrofit2.Response

internal suspend fun CoCreationRepositoryImpl.roomTaskVoteInfo(
    taskId: Long
): Response<BaseResponse<RoomTaskVoteInfoVo>> = api.getRoomTaskVoteInfo(taskId)
