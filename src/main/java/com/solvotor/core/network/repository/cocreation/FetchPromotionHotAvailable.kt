/*
 * Asks whether Hot promotion is available, as a single API call with no parameters.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.PromotionHotAvailableVO
import retrofit2.Response

/**
 * 查询 Hot 推广可用状态。
 *
 * - 返回：`BaseResponse<PromotionHotAvailableVO>`
 */
internal suspend fun CoCreationRepositoryImpl.fetchPromotionHotAvailable(): Response<BaseResponse<PromotionHotAvailableVO>> {
    // Response status and body are not checked here.
    return getApiOf(this).getHotPromotionAvailable()
}
