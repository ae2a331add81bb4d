/*
 * Fetches the most recent room information with an api call that takes no arguments, returning the
 * raw Retrofit response.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.MyLatestRoomVO
import retrofit2.Response

/**
 * 最新的房间信息
 */
internal suspend fun CoCreationRepositoryImpl.roomMyLatest(): Response<BaseResponse<MyLatestRoomVO>> {
    return api.getMyLatestRoom()
}
