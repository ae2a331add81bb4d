/*
 * Passes an order number to api.completeOrder and returns the Retrofit response as is.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.completeOrder(orderNo: String): Response<BaseResponse<Boolean>> =
    api.completeOrder(orderNo)
