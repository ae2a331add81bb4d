/*
 * Fetches profile data for one userId and returns the raw Retrofit response, leaving status and
 * body checks to callers.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.UseInfoVO
import retrofit2.Response

internal suspend fun UserRepositoryImpl.fetchUserInfoPage(userId: Int): Response<BaseResponse<UseInfoVO>> {
    return apiLazy.value.fetchUserInfo(userId)
}
