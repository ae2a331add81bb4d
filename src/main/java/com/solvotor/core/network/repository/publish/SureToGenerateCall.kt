/*
 * Forwards the String-to-Int map to accessApi and returns its Retrofit Response unchanged, without
 * checking status or body.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.SureGenerateVO
import retrofit2.Response

suspend fun PublishRepositoryImpl.sureToGenerateCall(params: Map<String, @JvmSuppressWildcards Int>): Response<BaseResponse<SureGenerateVO>> {
    return accessApi.sureToGenerate(params)
}
