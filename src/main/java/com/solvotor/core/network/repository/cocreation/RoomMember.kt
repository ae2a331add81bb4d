/*
 * Loads one page of a room's members via the api, with the room id and page number both passed as
 * strings.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.UserRoomMemberRespVO
import retrofit2.Response

/**
 * 共创下的成员列表
 */
internal suspend fun CoCreationRepositoryImpl.roomMember(
    roomId: String,
    pageNo: String
): Response<BaseResponse<BaseListRespVO<UserRoomMemberRespVO>>> {
    // Callers cannot choose the page size; DEFAULT_PAGE_SIZE is always sent.
    return api.roomMember(roomId, pageNo, DEFAULT_PAGE_SIZE)
}
