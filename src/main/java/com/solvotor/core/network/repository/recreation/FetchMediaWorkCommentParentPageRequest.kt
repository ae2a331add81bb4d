/*
 * Fetches one page of comments of a media work for a given parentId. All four string arguments are
 * forwarded by position, so their order must match apiService's parameters.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.MediaWorkCommentVO
import retrofit2.Response

suspend fun RecreationRepositoryImpl.fetchMediaWorkCommentParentPageRequest(
    mediaWorkId: String,
    parentId: String,
    pageNo: String,
    pageSize: String
): Response<BaseResponse<BaseListRespVO<MediaWorkCommentVO>>> {
    return apiService.fetchMediaWorkCommentParentPage(mediaWorkId, parentId, pageNo, pageSize)
}
