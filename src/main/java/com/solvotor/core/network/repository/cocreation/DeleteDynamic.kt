/*
 * Forwards the id to api.deleteDynamic and returns the Retrofit response untouched.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.deleteDynamic(id: Long): Response<BaseResponse<Any>> = api.deleteDynamic(id)
