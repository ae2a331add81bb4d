/*
 * Sends a PostDynamicDto to the api's createDynamic call and returns the response, whose
 * BaseResponse carries a Long.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.PostDynamicDto
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.postDynamicResult(body: PostDynamicDto): Response<BaseResponse<Long>> =
    api.createDynamic(body)
