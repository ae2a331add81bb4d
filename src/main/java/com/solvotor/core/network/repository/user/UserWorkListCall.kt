/*
 * Fetches one page of a user's works; user id, page number and page size are kept as strings and
 * passed to the API in that order.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.UserWorkRespVO
import retrofit2.Response

internal class UserWorkListCall(
    private val repository: UserRepositoryImpl,
    private val userId: String,
    private val pageNo: String,
    private val pageSize: String
) {
    suspend operator fun invoke(): Response<BaseResponse<BaseListRespVO<UserWorkRespVO>>> {
        return repository.api.fetchUserWorkList(userId, pageNo, pageSize)
    }
}
