/*
 * Fetches one page of the user's draft list at the shared default page size, forwarding pageNo as
 * a string unchecked.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.UserWorkRespVO
import retrofit2.Response

internal suspend fun UserRepositoryImpl.fetchUserDraftListPage(pageNo: String): Response<BaseResponse<BaseListRespVO<UserWorkRespVO>>> {
    return apiLazy.value.fetchUserDraftList(pageNo, DEFAULT_PAGE_SIZE)
}
