/*
 * Exchanges a refresh token for new auth info through the repository's API.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.UserAuthInfoVO
import retrofit2.Response

internal class RefreshUserAuthCall(
    private val repository: UserRepositoryImpl,
    private val refreshToken: String
) {
    suspend operator fun invoke(): Response<BaseResponse<UserAuthInfoVO>> {
        // The token is wrapped in a one-entry map under the key "refreshToken".
        return repository.api.refreshToken(mapOf("refreshToken" to refreshToken))
    }
}
