/*
 * Forwards an ID and a type, both as strings, to the api's recommended work detail call.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RecommendWorkDetailRespVO
import retrofit2.Response

/**
 * 根据ID和类型获取推荐作品详情
 */

suspend fun CoCreationRepositoryImpl.getWorkDetail(
    id: String,
    type: String
): Response<BaseResponse<RecommendWorkDetailRespVO>> {
    // Neither argument is checked or converted here.
    return api.getRecommendWorkDetail(id, type)
}
