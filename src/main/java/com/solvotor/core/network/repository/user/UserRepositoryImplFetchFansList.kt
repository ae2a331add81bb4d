/*
 * Fetches one page of the fan list at the shared default page size and returns the raw Retrofit
 * response for the caller to check.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.UserFollowInfoReqVO
import retrofit2.Response

internal suspend fun UserRepositoryImpl.fetchFansListPage(pageNo: String): Response<BaseResponse<BaseListRespVO<UserFollowInfoReqVO>>> {
    return apiLazy.value.fetchFansList(pageNo, DEFAULT_PAGE_SIZE)
}
