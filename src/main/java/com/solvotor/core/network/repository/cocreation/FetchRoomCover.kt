/*
 * Fetches the room cover result for a task by passing its taskId to the API.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomCoverImageVO
import retrofit2.Response

/**
 * 拉取房间封面结果。
 *
 * - 参数：taskId
 * - 返回：BaseResponse<RoomCoverImageVO>
 */
internal suspend fun CoCreationRepositoryImpl.fetchRoomCover(taskId: Int): Response<BaseResponse<RoomCoverImageVO>> {
    // taskId passes through unchecked, and callers inspect the Response.
    return getApiOf(this).fetchRoomCoverResult(taskId)
}
