/*
 * Forwards taskId to accessApi and returns its Retrofit Response unchanged; no error handling or
 * unwrapping happens here.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.StoryImageVO
import retrofit2.Response

suspend fun PublishRepositoryImpl.queryStoryCoverResultCall(taskId: Int): Response<BaseResponse<StoryImageVO>> {
    return accessApi.queryStoryCoverResult(taskId)
}
