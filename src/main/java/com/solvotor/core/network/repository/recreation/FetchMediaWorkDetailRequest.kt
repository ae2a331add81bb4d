/*
 * Fetches one media work by id via apiService.getMediaWork and hands back the Retrofit response
 * unchanged.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.MediaWorkVO
import retrofit2.Response

suspend fun RecreationRepositoryImpl.fetchMediaWorkDetailRequest(
    id: Long
): Response<BaseResponse<MediaWorkVO>> {
    return apiService.getMediaWork(id)
}
