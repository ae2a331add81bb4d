/*
 * Sends one follow request by passing the stored request body to the repository's API and
 * returning the raw response.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.request.UserFollowReqVO
import retrofit2.Response

internal class FollowUserCall(
    private val repository: UserRepositoryImpl,
    private val body: UserFollowReqVO
) {
    suspend operator fun invoke(): Response<BaseResponse<Int>> {
        return repository.api.followUser(body)
    }
}
