/*
 * Sends a string map to createStory on the publish API and returns the Retrofit response unread.
 */
package com.solvotor.core.network.repository.publish

import api.PublishApi
import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.StoryGenerateInfoVO
import retrofit2.Response

class PublishRepositoryImplToCreateStoryResult(
    private val impl: PublishRepositoryImpl,
    private val params: Map<String, String>,
) {
    suspend fun invoke(): Response<BaseResponse<StoryGenerateInfoVO>> {
        // Read from impl on each call, not stored at construction.
        val api: PublishApi = impl.api
        val dto = params
        return api.createStory(dto)
    }
}
