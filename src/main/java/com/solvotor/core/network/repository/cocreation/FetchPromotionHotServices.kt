/*
 * Loads the hot promotion service list, which has the same item type as the exposure list but
 * comes from a separate endpoint.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.PromotionServiceItemVO
import retrofit2.Response

/**
 * 热门推广服务列表接口封装。
 *
 * - 参数：无
 * - 返回：`BaseResponse<List<PromotionServiceItemVO>>`
 */
internal suspend fun CoCreationRepositoryImpl.fetchPromotionHotServices(): Response<BaseResponse<List<PromotionServiceItemVO>>> {
    // Callers unwrap the Response themselves.
    return getApiOf(this).getHotPromotionServices()
}
