/*
 * Passes the map to accessApi and returns its Retrofit Response as is, with no status or body
 * checks.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.StoryGenerateInfoVO
import retrofit2.Response

suspend fun PublishRepositoryImpl.toAiGenerateStoryCall(params: Map<String, @JvmSuppressWildcards Any?>): Response<BaseResponse<StoryGenerateInfoVO>> {
    return accessApi.toAiGenerateStory(params)
}
