/*
 * Fetches the participated-room list from the repository's api and returns the raw Retrofit
 * response, leaving status and body checks to callers.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.UserCoCreateInfoRespVO
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.myParticipatedList(): Response<BaseResponse<List<UserCoCreateInfoRespVO>>> = api.getMyParticipatedRooms()
