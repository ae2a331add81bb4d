/*
 * Posts a comment-creation body for a media work to api and returns the Response with a Long
 * payload.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.MediaWorkCommentCreateDto
import retrofit2.Response

/**
 * The caller gets the raw Response and must check its status itself.
 */
suspend fun RecreationRepositoryImpl.createMediaWorkComment(body: MediaWorkCommentCreateDto): Response<BaseResponse<Long>> =
    api.createMediaWorkComment(body)
