/*
 * Submits user feedback: the body given at construction is sent unchanged through the repository's
 * API on each invocation.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.request.FeedbackReqVO
import retrofit2.Response

internal class PostUserFeedbackCall(
    private val repository: UserRepositoryImpl,
    private val body: FeedbackReqVO
) {
    suspend operator fun invoke(): Response<BaseResponse<Any>> {
        return repository.api.submitFeedback(body)
    }
}
