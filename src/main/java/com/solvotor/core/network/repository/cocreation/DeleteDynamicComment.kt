/*
 * Forwards the comment id to api.deleteDynamicComment and returns the Retrofit response untouched.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.deleteDynamicComment(id: Long): Response<BaseResponse<Any>> =
    api.deleteDynamicComment(id)
