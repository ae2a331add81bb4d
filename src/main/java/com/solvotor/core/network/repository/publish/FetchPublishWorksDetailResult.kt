/*
 * Loads the detail of one published work and passes both id and type to the API unchanged.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.UserRecommendVO
import retrofit2.Response

/**
 * 作品详情(已发布作品详情)
 */
internal suspend fun fetchPublishWorksDetailResult(repository: PublishRepositoryImpl, id: Int, type: Int): Response<BaseResponse<UserRecommendVO>> {
    // No status or body check happens here.
    return repository.accessApi().fetchPublishWorksDetail(id, type)
}
