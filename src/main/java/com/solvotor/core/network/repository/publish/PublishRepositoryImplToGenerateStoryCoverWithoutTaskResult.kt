/*
 * Passes a string map to generateStoryCoverWithoutTask on the publish API and returns the Retrofit
 * response wrapping a StoryImageVO.
 */
package com.solvotor.core.network.repository.publish

import api.PublishApi
import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.StoryImageVO
import retrofit2.Response

class PublishRepositoryImplToGenerateStoryCoverWithoutTaskResult(
    private val impl: PublishRepositoryImpl,
    private val params: Map<String, String>,
) {
    suspend fun invoke(): Response<BaseResponse<StoryImageVO>> {
        val api: PublishApi = impl.api
        val dto = params
        return api.generateStoryCoverWithoutTask(dto)
    }
}
