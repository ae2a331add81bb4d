/*
 * Issues a logout request through the repository's API; it carries no request data of its own.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

internal class LogoutCall(
    private val repository: UserRepositoryImpl
) {
    suspend operator fun invoke(): Response<BaseResponse<Any>> {
        return repository.api.logout()
    }
}
