/*
 * Forwards a room ID to the api's simple gift rank call and hands back its Retrofit Response.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomGiftRankRespVO
import retrofit2.Response

/**
 * 获取房间礼物简单排行榜
 *
 * @param roomId 房间ID
 */

suspend fun CoCreationRepositoryImpl.getRoomGiftSimpleRank(
    roomId: Long
): Response<BaseResponse<List<RoomGiftRankRespVO>>> {
    // HTTP status and body are left for the caller to check.
    return api.getRoomGiftSimpleRank(roomId)
}
