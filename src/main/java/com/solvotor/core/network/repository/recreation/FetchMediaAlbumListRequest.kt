/*
 * Fetches the media albums of one user by passing userId straight to apiService and returning the
 * Retrofit response as is.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.MediaAlbumVO
import retrofit2.Response

suspend fun RecreationRepositoryImpl.fetchMediaAlbumListRequest(
    userId: Long
): Response<BaseResponse<List<MediaAlbumVO>>> {
    return apiService.fetchMediaAlbumList(userId)
}
