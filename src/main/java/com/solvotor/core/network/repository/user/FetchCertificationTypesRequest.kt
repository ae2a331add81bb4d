/*
 * Fetches the available certification types as a list of CertifyTypeRespVO, leaving response
 * checks to the caller.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.CertifyTypeRespVO
import retrofit2.Response

suspend fun UserRepositoryImpl.fetchCertificationTypesRequest(): Response<BaseResponse<List<CertifyTypeRespVO>>> {
    return userApi().fetchCertifyTypes()
}
