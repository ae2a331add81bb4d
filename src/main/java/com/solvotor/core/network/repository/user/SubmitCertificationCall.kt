/*
 * Submits certification data through the repository's API; each invocation sends the same stored
 * body again, and the result is wrapped as a Long.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.CertificationSubmitDto
import retrofit2.Response

internal class SubmitCertificationCall(
    private val repository: UserRepositoryImpl,
    private val body: CertificationSubmitDto
) {
    suspend operator fun invoke(): Response<BaseResponse<Long>> {
        return repository.api.submitCertification(body)
    }
}
