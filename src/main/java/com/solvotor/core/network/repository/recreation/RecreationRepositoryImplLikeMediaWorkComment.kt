/*
 * Forwards a like request for a media-work comment to the API object from apiOf.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.MediaWorkCommentLikeDto
import retrofit2.Response

suspend fun RecreationRepositoryImpl.likeMediaWorkComment(
    body: MediaWorkCommentLikeDto,
): Response<BaseResponse<Boolean>> {
    val api = apiOf(this)
    // There is no status check here, so HTTP errors reach the caller inside the Response.
    return api.likeMediaWorkComment(body)
}
