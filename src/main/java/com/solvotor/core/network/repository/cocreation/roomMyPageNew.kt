/*
 * Requests one page of MyRoomPageItemVO entries from the API, passing pageNo through unchanged.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.MyRoomPageItemVO
import retrofit2.Response

/**
 * Page size is always DEFAULT_PAGE_SIZE, so callers choose only the page.
 */
suspend fun CoCreationRepositoryImpl.roomMyPageNew(pageNo: String): Response<BaseResponse<BaseListRespVO<MyRoomPageItemVO>>> =
    api.roomMyPageNew(pageNo, DEFAULT_PAGE_SIZE)
