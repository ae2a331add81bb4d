/*
 * Loads the contribution list for one room from the api and returns the raw Retrofit response for
 * callers to unwrap.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomContributionRespVO
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.roomContributionList(roomId: Long): Response<BaseResponse<List<RoomContributionRespVO>>> =
    api.getRoomContributions(roomId)
