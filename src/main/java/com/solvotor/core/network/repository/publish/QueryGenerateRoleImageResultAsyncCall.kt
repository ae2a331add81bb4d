/*
 * Forwards taskId to accessApi and returns its Retrofit Response unchanged, with possibly null
 * String data.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

suspend fun PublishRepositoryImpl.queryGenerateRoleImageResultAsyncCall(taskId: Int): Response<BaseResponse<String?>> {
    return accessApi.queryGenerateRoleImageResultAsync(taskId)
}
