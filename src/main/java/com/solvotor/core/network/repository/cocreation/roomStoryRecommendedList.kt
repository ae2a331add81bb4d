/*
 * Fetches recommended rooms as one whole UserCoCreateInfoRespVO list, unlike roomRecommendList,
 * which takes a page number.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.UserCoCreateInfoRespVO
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.roomStoryRecommendedList(): Response<BaseResponse<List<UserCoCreateInfoRespVO>>> =
    api.getRecommendedRooms()
