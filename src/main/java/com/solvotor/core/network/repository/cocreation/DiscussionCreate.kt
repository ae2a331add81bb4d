/*
 * Forwards the discussion DTO to api.createDiscussion; the wrapped body is typed Any, so callers
 * get no typed result.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.DiscussionCreateDto
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.discussionCreate(dto: DiscussionCreateDto): Response<BaseResponse<Any>> =
    api.createDiscussion(dto)
