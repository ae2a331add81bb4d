/*
 * Fetches one page of the user's collection list, filtered by businessType, at the shared default
 * page size.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.UserCollectInfoVO
import retrofit2.Response

internal suspend fun UserRepositoryImpl.fetchUserCollectListPage(
    businessType: String,
    pageNo: String,
): Response<BaseResponse<BaseListRespVO<UserCollectInfoVO>>> {
    // The API expects businessType first, then pageNo, then the page size.
    return apiLazy.value.fetchUserCollectList(businessType, pageNo, DEFAULT_PAGE_SIZE)
}
