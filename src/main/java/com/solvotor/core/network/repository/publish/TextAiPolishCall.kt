/*
 * Forwards the map, whose values may be null, to accessApi and returns its Retrofit Response
 * unchanged.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.AiPolishTextVO
import retrofit2.Response

suspend fun PublishRepositoryImpl.textAiPolishCall(params: Map<String, @JvmSuppressWildcards Any?>): Response<BaseResponse<AiPolishTextVO>> {
    return accessApi.textAiPolish(params)
}
