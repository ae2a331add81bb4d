/*
 * Fetches a room's gift ranking for the given rank type from the API.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomGiftRankDetailRespVO
import retrofit2.Response

/**
 * 房间礼物榜单拉取。
 *
 * - 参数：
 *   - `roomId`：房间 ID
 *   - `rankType`：榜单类型
 * - 返回：`BaseResponse<RoomGiftRankDetailRespVO>`
 */
internal suspend fun CoCreationRepositoryImpl.fetchRoomGiftRank(
    roomId: Long,
    rankType: Int
): Response<BaseResponse<RoomGiftRankDetailRespVO>> {
    // roomId and rankType pass through unchanged, and callers unwrap the Response.
    return getApiOf(this).getRoomGiftRank(roomId, rankType)
}
