/*
 * Fetches the recommended media works for the given id as an unpaged list, returning apiService's
 * Retrofit response without checking its status.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import retrofit2.Response

suspend fun RecreationRepositoryImpl.fetchMediaWorkRecommendRequest(
    id: Long
): Response<BaseResponse<List<RecommendMediaWorkRespVO>>> {
    return apiService.fetchMediaWorkRecommendations(id)
}
