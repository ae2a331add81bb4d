/*
 * Sends a CreateStoryDto to generateStory on the publish API and returns the Retrofit response,
 * whose body wraps a bare Int.
 */
package com.solvotor.core.network.repository.publish

import api.PublishApi
import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.CreateStoryDto
import retrofit2.Response

class PublishRepositoryImplToGenerateStoryResult(
    private val impl: PublishRepositoryImpl,
    private val params: CreateStoryDto,
) {
    /**
     * The Int comes back unmapped.
     */
    suspend fun invoke(): Response<BaseResponse<Int>> {
        val api: PublishApi = impl.api
        val dto = params
        return api.generateStory(dto)
    }
}
