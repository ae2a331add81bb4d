/*
 * Unbinds a third-party account by sending the given request object through the repository's API
 * and returning the raw response.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.request.UnbindThirdRequestVO
import retrofit2.Response

internal class UnbindThirdCall(
    private val repository: UserRepositoryImpl,
    private val body: UnbindThirdRequestVO
) {
    suspend operator fun invoke(): Response<BaseResponse<Any>> {
        return repository.api.unbindThirdAccount(body)
    }
}
