/*
 * Forwards the comment DTO unchanged to api.createDynamicComment and returns the Retrofit
 * response, whose body wraps a Long.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.DynamicCommentCreateDto
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.createDynamicComment(dto: DynamicCommentCreateDto): Response<BaseResponse<Long>> =
    api.createDynamicComment(dto)
