/*
 * Loads one page of the user's co-creation rooms, passing queryType and pageNo through to the api
 * as strings.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.UserCoCreateInfoRespVO
import retrofit2.Response

/**
 * 我的共创列表
 */
internal suspend fun CoCreationRepositoryImpl.roomMy(
    queryType: String,
    pageNo: String
): Response<BaseResponse<BaseListRespVO<UserCoCreateInfoRespVO>>> {
    // As in roomMember, the page size always comes from DEFAULT_PAGE_SIZE rather than the caller.
    return api.roomMy(queryType, pageNo, DEFAULT_PAGE_SIZE)
}
