/*
 * Forwards the prepared mobile-binding body unchanged to userApi().bindMobile and returns its
 * Retrofit response without unwrapping BaseResponse.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.request.BindMobileRequestVO
import retrofit2.Response

suspend fun UserRepositoryImpl.bindMobileRequest(body: BindMobileRequestVO): Response<BaseResponse<Any>> {
    return userApi().bindMobile(body)
}
