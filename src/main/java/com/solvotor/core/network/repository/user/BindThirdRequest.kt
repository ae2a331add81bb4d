/*
 * Passes the third-party binding body straight to userApi().bindThirdAccount, leaving checks of
 * the Response and BaseResponse to the caller.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.request.BindThirdRequestVO
import retrofit2.Response

suspend fun UserRepositoryImpl.bindThirdRequest(body: BindThirdRequestVO): Response<BaseResponse<Any>> {
    return userApi().bindThirdAccount(body)
}
