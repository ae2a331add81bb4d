/*
 * Fetches the comments of one media work as an unpaged list, passing mediaWorkId straight through
 * to apiService.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.MediaWorkCommentVO
import retrofit2.Response

suspend fun RecreationRepositoryImpl.fetchMediaWorkCommentListRequest(
    mediaWorkId: Long,
): Response<BaseResponse<List<MediaWorkCommentVO>>> {
    return apiService.fetchMediaWorkCommentList(mediaWorkId)
}
