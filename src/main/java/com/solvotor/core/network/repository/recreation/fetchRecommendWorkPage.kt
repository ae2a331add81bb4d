/*
 * Sends the whole RecommendPageReqDto to api unchanged and returns its result as-is.
 */
package com.solvotor.core.network.repository.recreation

import com.solvotor.common.model.dto.RecommendPageReqDto

suspend fun RecreationRepositoryImpl.fetchRecommendWorkPage(
    body: RecommendPageReqDto,
) = api.fetchRecommendWorkPage(body)
