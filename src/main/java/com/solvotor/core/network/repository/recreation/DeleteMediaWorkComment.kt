/*
 * Deletes a media-work comment by id through api and returns the Boolean Response unchanged.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

suspend fun RecreationRepositoryImpl.deleteMediaWorkComment(id: Long): Response<BaseResponse<Boolean>> =
    api.deleteMediaWorkComment(id)
