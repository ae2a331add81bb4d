/*
 * Deletes a room by id via the api, passing back the raw Retrofit response.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

/**
 * 删除共创
 */
internal suspend fun CoCreationRepositoryImpl.roomDelete(id: Long): Response<BaseResponse<Any>> {
    return api.deleteRoom(id)
}
