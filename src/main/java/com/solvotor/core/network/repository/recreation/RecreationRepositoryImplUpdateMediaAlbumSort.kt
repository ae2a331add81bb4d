package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.MediaAlbumSortItemDto
import com.solvotor.common.model.dto.MediaAlbumSortUpdateDto
import retrofit2.Response

/**
 * List order is sent unchanged, and an empty list still issues a request.
 */
suspend fun RecreationRepositoryImpl.updateMediaAlbumSort(
    body: List<MediaAlbumSortItemDto>,
): Response<BaseResponse<Boolean>> {
    val api = apiOf(this)
    // The sort items are wrapped in a single update body before sending.
    return api.updateMediaAlbumSort(
        MediaAlbumSortUpdateDto(body),
    )
}
