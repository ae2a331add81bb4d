/*
 * Fetches the certification status with no parameters and returns the raw response, whose
 * BaseResponse wraps a CertificationStatusRespVO.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.CertificationStatusRespVO
import retrofit2.Response

suspend fun UserRepositoryImpl.fetchCertificationStatusRequest(): Response<BaseResponse<CertificationStatusRespVO>> {
    return userApi().fetchCertificationStatus()
}
