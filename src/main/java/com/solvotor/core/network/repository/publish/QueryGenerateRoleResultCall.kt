/*
 * Forwards taskId to accessApi and returns the Retrofit Response untouched; callers check HTTP
 * status and body themselves.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoleGenerateInfoVO
import retrofit2.Response

suspend fun PublishRepositoryImpl.queryGenerateRoleResultCall(taskId: Int): Response<BaseResponse<RoleGenerateInfoVO>> {
    return accessApi.queryGenerateRoleResult(taskId)
}
