/*
 * Packs the task type and nullable bizId into a DailyTaskCompleteReqVO for
 * userApi().completeDailyTask, whose BaseResponse carries an Int payload.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.request.DailyTaskCompleteReqVO
import retrofit2.Response

suspend fun UserRepositoryImpl.completeDailyTaskRequest(
    taskType: Int,
    bizId: Long?
): Response<BaseResponse<Int>> {
    return userApi().completeDailyTask(DailyTaskCompleteReqVO(taskType, bizId))
}
