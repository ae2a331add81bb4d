/*
 * Builds a query map for the recommendation endpoint and returns its raw Retrofit response, giving
 * only the page size a fallback.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.UserRecommendVO
import retrofit2.Response

internal suspend fun UserRepositoryImpl.fetchRecommendListResult(
    pageNo: Int,
    pageSize: Int?,
): Response<BaseResponse<BaseListRespVO<UserRecommendVO>>> {
    // A null pageSize becomes 10, so arguments (1, null) send pageNo=1 and pageSize=10.
    val params = mapOf(
        "pageNo" to pageNo,
        "pageSize" to (pageSize ?: 10),
    )
    return apiLazy.value.fetchRecommendWorks(params)
}
