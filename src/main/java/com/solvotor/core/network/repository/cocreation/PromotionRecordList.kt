/*
 * Gets the promotion records for the room given by roomId from the api, as a list inside
 * BaseResponse, returned unchanged.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.promotionRecordList(roomId: Long): Response<BaseResponse<List<RoomPromotionRecordRespVO>>> =
    api.getRoomPromotionRecords(roomId)
