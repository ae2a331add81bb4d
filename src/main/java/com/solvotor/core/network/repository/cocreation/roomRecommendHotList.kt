/*
 * Fetches the hot recommended room list as TalrifenRecommendRoomRespVO items in one call, with no
 * page parameter.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.TalrifenRecommendRoomRespVO
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.roomRecommendHotList(): Response<BaseResponse<List<TalrifenRecommendRoomRespVO>>> =
    api.roomRecommendHotList(10)
