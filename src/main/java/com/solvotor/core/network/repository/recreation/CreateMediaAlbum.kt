/*
 * Sends an album-creation body to api and returns the Response, whose payload is a Long.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.MediaAlbumCreateDto
import retrofit2.Response

/**
 * Nothing here unwraps or checks the Response, so the caller reads the status and body.
 */
suspend fun RecreationRepositoryImpl.createMediaAlbum(body: MediaAlbumCreateDto): Response<BaseResponse<Long>> =
    api.createMediaAlbum(body)
