/*
 * Fetches one page of collected media works. pageNo and pageSize stay strings and are passed to
 * apiService untouched, so no conversion or range check happens here.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.MediaWorkVO
import retrofit2.Response

suspend fun RecreationRepositoryImpl.fetchMediaWorkCollectListRequest(
    pageNo: String,
    pageSize: String,
): Response<BaseResponse<BaseListRespVO<MediaWorkVO>>> {
    return apiService.fetchMediaWorkCollectList(pageNo, pageSize)
}
