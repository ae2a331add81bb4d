/*
 * Forwards a like request for a media work to the API object that apiOf returns.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.MediaWorkLikeDto
import retrofit2.Response

suspend fun RecreationRepositoryImpl.likeMediaWork(
    body: MediaWorkLikeDto,
): Response<BaseResponse<Boolean>> {
    val api = apiOf(this)
    // The Retrofit response is returned without checking its status.
    return api.likeMediaWork(body)
}
