/*
 * Suspends on the accessApi call for taskId and returns its Retrofit Response without checking
 * status or body.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.StoryGenerateInfoVO
import retrofit2.Response

suspend fun PublishRepositoryImpl.queryGenerateStoryResultCall(taskId: Int): Response<BaseResponse<StoryGenerateInfoVO>> {
    return accessApi.queryGenerateStoryResult(taskId)
}
