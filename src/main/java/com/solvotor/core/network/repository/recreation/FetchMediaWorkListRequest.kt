/*
 * Fetches one page of a user's media works as recommendation items. userId, pageNo and pageSize
 * stay strings and are forwarded by position without parsing or validation.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import retrofit2.Response

suspend fun RecreationRepositoryImpl.fetchMediaWorkListRequest(
    userId: String,
    pageNo: String,
    pageSize: String
): Response<BaseResponse<BaseListRespVO<RecommendMediaWorkRespVO>>> {
    return apiService.fetchMediaWorkList(userId, pageNo, pageSize)
}
