/*
 * Deletes a media work by id through api and returns its Boolean Response unchanged.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

suspend fun RecreationRepositoryImpl.deleteMediaWork(id: Long): Response<BaseResponse<Boolean>> =
    api.deleteMediaWork(id)
