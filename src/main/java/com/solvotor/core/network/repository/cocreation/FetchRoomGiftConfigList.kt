/*
 * Loads the room gift configuration list from the API, with no parameters.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomGiftConfigItemVO
import retrofit2.Response

/**
 * 房间礼物配置列表加载。
 *
 * - 返回：`BaseResponse<List<RoomGiftConfigItemVO>>`
 */
internal suspend fun CoCreationRepositoryImpl.fetchRoomGiftConfigList(): Response<BaseResponse<List<RoomGiftConfigItemVO>>> {
    // It has the same return type as fetchRoomGiftList but uses a different API method from that
    // function's getRoomGiftConfigs.
    return getApiOf(this).getGiftConfigList()
}
