/*
 * Fetches one page of wallet trades, filtered by queryType, at the shared default page size.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.UserTradeDetailRespVO
import retrofit2.Response

/**
 * The API call takes these in a different order: pageNo, then page size, with queryType last.
 */
internal suspend fun UserRepositoryImpl.fetchWalletTradeListPage(
    pageNo: String,
    queryType: String,
): Response<BaseResponse<BaseListRespVO<UserTradeDetailRespVO>>> {
    // The second API parameter keeps its default value
    return apiLazy.value.fetchWalletTradeList(pageNo, DEFAULT_PAGE_SIZE, queryType)
}
