/*
 * Hands taskId to accessApi and returns the wrapped RoomCoverImageVO Response exactly as received.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomCoverImageVO
import retrofit2.Response

suspend fun PublishRepositoryImpl.queryRoomCoverCall(taskId: Int): Response<BaseResponse<RoomCoverImageVO>> {
    return accessApi.queryRoomCover(taskId)
}
