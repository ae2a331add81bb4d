/*
 * Sends a StoryRoleCreateDto to createStoryRole on the publish API and leaves the caller to check
 * the Retrofit response it returns.
 */
package com.solvotor.core.network.repository.publish

import api.PublishApi
import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.StoryRoleCreateDto
import com.solvotor.common.model.vo.StoryRoleCreateVO
import retrofit2.Response

class PublishRepositoryImplToCreateStoryRoleResult(
    private val impl: PublishRepositoryImpl,
    private val params: StoryRoleCreateDto,
) {
    suspend fun invoke(): Response<BaseResponse<StoryRoleCreateVO>> {
        val api: PublishApi = impl.api
        val dto = params
        // The dto goes through as given, with no checks here.
        return api.createStoryRole(dto)
    }
}
