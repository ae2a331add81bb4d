/*
 * Fetches one page of a room's tasks filtered by status, passing roomId, status and pageNo
 * straight to api.roomTaskList.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.RoomTaskInfoVo
import retrofit2.Response

/**
 * Callers cannot choose the page size, because every call sends DEFAULT_PAGE_SIZE.
 */
internal suspend fun CoCreationRepositoryImpl.roomTaskList(
    roomId: Long,
    status: String,
    pageNo: String
): Response<BaseResponse<BaseListRespVO<RoomTaskInfoVo>>> =
    api.roomTaskList(
        roomId,
        status,
        pageNo,
        DEFAULT_PAGE_SIZE
    )
