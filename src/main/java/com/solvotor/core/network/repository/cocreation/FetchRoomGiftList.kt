/*
 * Fetches the room gift list from the API, with each item typed as RoomGiftConfigItemVO.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomGiftConfigItemVO
import retrofit2.Response

/**
 * 获取房间礼物列表。
 *
 * - 返回：`BaseResponse<List<RoomGiftConfigItemVO>>`
 */
internal suspend fun CoCreationRepositoryImpl.fetchRoomGiftList(): Response<BaseResponse<List<RoomGiftConfigItemVO>>> {
    // Calls getRoomGiftConfigs, not the getGiftConfigList used by fetchRoomGiftConfigList.
    return getApiOf(this).getRoomGiftConfigs()
}
