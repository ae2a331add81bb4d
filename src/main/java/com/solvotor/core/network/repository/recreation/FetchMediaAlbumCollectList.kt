/*
 * Requests one page of collected media albums from api and returns the list Response as it comes.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.MediaAlbumCollectRespVO
import retrofit2.Response

/**
 * pageNo and pageSize are not checked, so an empty or invalid value reaches api as it is.
 */
suspend fun RecreationRepositoryImpl.fetchMediaAlbumCollectList(pageNo: String, pageSize: String): Response<BaseResponse<BaseListRespVO<MediaAlbumCollectRespVO>>> =
    api.fetchMediaAlbumCollectList(pageNo, pageSize)
