/*
 * Requests one page of beauty-square items from api, which is named fetchBeautySquare, and passes
 * type, pageNo and pageSize through in that order.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.BeautySquareRespVO
import retrofit2.Response

/**
 * The paging values stay strings and are never parsed here, so callers must format them.
 */
suspend fun RecreationRepositoryImpl.fetchBeautySquarePage(type: String, pageNo: String, pageSize: String): Response<BaseResponse<BaseListRespVO<BeautySquareRespVO>>> =
    api.fetchBeautySquare(type, pageNo, pageSize)
