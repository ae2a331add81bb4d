/*
 * Fetches payment parameters for an order through the API object from getApiOf, passing both
 * arguments through unchanged.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.OrderPayParamsVO
import retrofit2.Response

/**
 * 订单支付参数接口封装。
 *
 * - 参数：
 *   - `orderNo`：待支付订单号
 *   - `payType`：支付渠道
 * - 返回：`BaseResponse<OrderPayParamsVO>`
 */
internal suspend fun CoCreationRepositoryImpl.fetchOrderPayParams(orderNo: String, payType: String): Response<BaseResponse<OrderPayParamsVO>> {
    // There is no validation or error handling here, so callers check the Response status and the
    // BaseResponse body.
    return getApiOf(this).getOrderPayParams(orderNo, payType)
}
