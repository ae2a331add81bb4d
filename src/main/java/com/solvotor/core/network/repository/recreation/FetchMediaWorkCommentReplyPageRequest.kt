/*
 * Fetches one page of replies under parentId for a media work. Its four string arguments are
 * forwarded by position, so swapping two of them still compiles.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.MediaWorkCommentVO
import retrofit2.Response

suspend fun RecreationRepositoryImpl.fetchMediaWorkCommentReplyPageRequest(
    mediaWorkId: String,
    parentId: String,
    pageNo: String,
    pageSize: String
): Response<BaseResponse<BaseListRespVO<MediaWorkCommentVO>>> {
    return apiService.fetchMediaWorkCommentReplyPage(mediaWorkId, parentId, pageNo, pageSize)
}
