/*
 * Joins a room by sending the caller-built RoomJoinDto to the api unchanged, returning the
 * Retrofit response carrying RoomJoinRespVO.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.RoomJoinDto
import com.solvotor.common.model.vo.RoomJoinRespVO
import retrofit2.Response

/**
 * 加入共创
 */
internal suspend fun CoCreationRepositoryImpl.roomJoin(body: RoomJoinDto): Response<BaseResponse<RoomJoinRespVO>> {
    return api.joinRoom(body)
}
