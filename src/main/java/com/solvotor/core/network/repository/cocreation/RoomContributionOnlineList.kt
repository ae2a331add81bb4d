/*
 * Same shape as roomContributionList, but calls getRoomOnlineContributions. Both return lists of
 * RoomContributionRespVO for the given roomId.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomContributionRespVO
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.roomContributionOnlineList(roomId: Long): Response<BaseResponse<List<RoomContributionRespVO>>> =
    api.getRoomOnlineContributions(roomId)
