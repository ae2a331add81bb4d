/*
 * Passes a string map to generateRole on the publish API and returns the Retrofit response
 * wrapping a RoleGenerateInfoVO.
 */
package com.solvotor.core.network.repository.publish

import api.PublishApi
import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoleGenerateInfoVO
import retrofit2.Response

class PublishRepositoryImplToGenerateRoleResult(
    private val impl: PublishRepositoryImpl,
    private val params: Map<String, String>,
) {
    suspend fun invoke(): Response<BaseResponse<RoleGenerateInfoVO>> {
        val api: PublishApi = impl.api
        val dto = params
        // The map is passed on unchanged, with no keys added.
        return api.generateRole(dto)
    }
}
