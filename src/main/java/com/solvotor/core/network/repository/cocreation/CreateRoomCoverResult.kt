/*
 * Passes the String-to-Long map straight to api.generateRoomCoverFromStory without checking its
 * keys, so the caller decides what the map holds.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomCoverImageVO
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.createRoomCoverResult(params: Map<String, Long>): Response<BaseResponse<RoomCoverImageVO>> = api.generateRoomCoverFromStory(params)
