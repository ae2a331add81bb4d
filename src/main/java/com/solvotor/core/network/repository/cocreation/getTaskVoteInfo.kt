/*
 * Passes a task ID straight through to the api's vote task detail call.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.TaskVoteRespVO
import retrofit2.Response

/**
 * 根据任务ID获取投票任务详情
 */

suspend fun CoCreationRepositoryImpl.getTaskVoteInfo(
    taskId: Long
): Response<BaseResponse<TaskVoteRespVO>> {
    // HTTP errors come back inside the Response rather than as exceptions.
    return api.getTaskVoteInfo(taskId)
}
