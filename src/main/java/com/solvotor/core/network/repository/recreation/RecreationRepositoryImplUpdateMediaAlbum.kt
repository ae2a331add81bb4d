/*
 * Sends an album update body, unchanged, to the API object from apiOf.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.MediaAlbumUpdateDto
import retrofit2.Response

suspend fun RecreationRepositoryImpl.updateMediaAlbum(
    body: MediaAlbumUpdateDto,
): Response<BaseResponse<Boolean>> {
    val api = apiOf(this)
    // The response is returned as is, without checking its status or body.
    return api.updateMediaAlbum(body)
}
