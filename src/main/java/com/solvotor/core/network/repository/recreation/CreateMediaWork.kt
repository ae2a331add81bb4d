/*
 * Sends a media-work creation body to api and returns the Response, with a Long payload.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.MediaWorkCreateDto
import retrofit2.Response

/**
 * The Response is returned untouched, so HTTP failures reach the caller unhandled.
 */
suspend fun RecreationRepositoryImpl.createMediaWork(body: MediaWorkCreateDto): Response<BaseResponse<Long>> =
    api.createMediaWork(body)
