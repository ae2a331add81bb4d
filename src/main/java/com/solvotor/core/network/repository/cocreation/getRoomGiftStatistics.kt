/*
 * Passes the room ID straight to the api's gift statistics call, with no mapping or error
 * handling.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomGiftStatisticsItemVO
import retrofit2.Response

/**
 * 获取指定房间的礼物统计信息
 */

suspend fun CoCreationRepositoryImpl.getRoomGiftStatistics(
    roomId: Long
): Response<BaseResponse<List<RoomGiftStatisticsItemVO>>> {
    // Callers unwrap the list from the Response themselves.
    return api.getRoomGiftStatistics(roomId)
}
