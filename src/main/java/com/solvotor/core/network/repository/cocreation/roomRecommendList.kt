/*
 * Fetches a page of recommended UserCoCreateInfoRespVO entries, forwarding pageNo as given.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.UserCoCreateInfoRespVO
import retrofit2.Response

/**
 * pageNo passes unchecked as a String, and the size is always DEFAULT_PAGE_SIZE.
 */
suspend fun CoCreationRepositoryImpl.roomRecommendList(pageNo: String): Response<BaseResponse<BaseListRespVO<UserCoCreateInfoRespVO>>> =
    api.roomRecommendList(pageNo, DEFAULT_PAGE_SIZE)
