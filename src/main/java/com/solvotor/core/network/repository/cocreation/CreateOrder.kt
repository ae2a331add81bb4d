/*
 * Forwards the order DTO to api.createOrder and returns the raw Retrofit response, so callers must
 * check for success and read the body themselves.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.OrderCreateDto
import com.solvotor.common.model.vo.OrderCreateRespVO
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.createOrder(dto: OrderCreateDto): Response<BaseResponse<OrderCreateRespVO>> = api.createOrder(dto)
