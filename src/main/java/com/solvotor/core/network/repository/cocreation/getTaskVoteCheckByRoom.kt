/*
 * Forwards a task ID to the api's room vote check call and returns its response.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.TaskVoteCheckRespVO
import retrofit2.Response

/**
 * 根据任务ID获取房间的投票校验信息
 */

suspend fun CoCreationRepositoryImpl.getTaskVoteCheckByRoom(
    taskId: Long
): Response<BaseResponse<TaskVoteCheckRespVO>> {
    // There is no status check here, so callers inspect the Response.
    return api.checkTaskVoteByRoom(taskId)
}
