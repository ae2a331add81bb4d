/*
 * Forwards the room ID and paging values to the api's reward detail call and returns its response
 * untouched.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomRewardDetailRespVO
import retrofit2.Response

/**
 * 分页获取房间的奖励明细
 */

suspend fun CoCreationRepositoryImpl.getRoomRewardDetail(
    roomId: Long,
    pageNo: String,
    pageSize: String
): Response<BaseResponse<RoomRewardDetailRespVO>> {
    // Page number and size stay strings and pass through unvalidated.
    return api.getRoomRewardDetail(roomId, pageNo, pageSize)
}
