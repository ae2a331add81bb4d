/*
 * Disbands a room by id via the api, passing back the raw Retrofit response.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

/**
 * 共创解散
 */
internal suspend fun CoCreationRepositoryImpl.roomDisband(id: Long): Response<BaseResponse<Any>> {
    return api.disbandRoom(id)
}
