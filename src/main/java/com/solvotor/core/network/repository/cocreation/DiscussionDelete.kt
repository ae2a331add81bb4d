/*
 * Forwards the id to api.deleteDiscussion and returns the Retrofit response with its Boolean body.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.discussionDelete(id: Long): Response<BaseResponse<Boolean>> = api.deleteDiscussion(id)
