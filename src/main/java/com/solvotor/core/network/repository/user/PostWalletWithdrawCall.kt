/*
 * Sends a wallet withdrawal request built from the given data object and hands back the
 * unprocessed Retrofit response.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.WalletWithdrawDto
import retrofit2.Response

internal class PostWalletWithdrawCall(
    private val repository: UserRepositoryImpl,
    private val dto: WalletWithdrawDto
) {
    suspend operator fun invoke(): Response<BaseResponse<Any>> {
        return repository.api.withdraw(dto)
    }
}
