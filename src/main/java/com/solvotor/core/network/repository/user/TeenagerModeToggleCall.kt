/*
 * Toggles teen mode by sending the password in a one-entry map keyed "password"; the response body
 * wraps a Boolean.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

internal class TeenagerModeToggleCall(
    private val repository: UserRepositoryImpl,
    private val password: String
) {
    suspend operator fun invoke(): Response<BaseResponse<Boolean>> {
        return repository.api.toggleTeenMode(mapOf("password" to password))
    }
}
