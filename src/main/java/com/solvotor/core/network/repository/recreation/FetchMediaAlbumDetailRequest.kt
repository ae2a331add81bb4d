/*
 * Fetches one media album by id by delegating to the repository's apiService and returning its
 * Retrofit response unchanged.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.MediaAlbumVO
import retrofit2.Response

suspend fun RecreationRepositoryImpl.fetchMediaAlbumDetailRequest(
    id: Long
): Response<BaseResponse<MediaAlbumVO>> {
    return apiService.getMediaAlbum(id)
}
