package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.TalrifenStoryContentRespVO
import retrofit2.Response

/**
 * Returns one TalrifenStoryContentRespVO for roomId, not a list of items.
 */
suspend fun CoCreationRepositoryImpl.roomStoryContentList(roomId: Long): Response<BaseResponse<TalrifenStoryContentRespVO>> =
    api.getRoomStoryContent(roomId)
