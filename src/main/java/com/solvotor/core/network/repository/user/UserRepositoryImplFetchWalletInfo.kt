/*
 * Fetches wallet info with no arguments and returns the raw Retrofit response for the caller to
 * unwrap.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.UserWalletInfoVO
import retrofit2.Response

internal suspend fun UserRepositoryImpl.fetchWalletInfoPage(): Response<BaseResponse<UserWalletInfoVO>> {
    return apiLazy.value.fetchWalletInfo()
}
