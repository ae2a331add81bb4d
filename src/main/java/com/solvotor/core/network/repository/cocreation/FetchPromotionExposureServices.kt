/*
 * Loads the exposure promotion service list through the API object from getApiOf, with no
 * parameters.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.PromotionServiceItemVO
import retrofit2.Response

/**
 * 推广曝光服务列表接口封装。
 *
 * - 参数：无
 * - 返回：`BaseResponse<List<PromotionServiceItemVO>>`
 */
internal suspend fun CoCreationRepositoryImpl.fetchPromotionExposureServices(): Response<BaseResponse<List<PromotionServiceItemVO>>> {
    // Returns the raw Retrofit Response, so callers unwrap the list and handle failures
    // themselves.
    return getApiOf(this).getExposurePromotionServices()
}
