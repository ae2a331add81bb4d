/*
 * Takes no arguments and returns whatever api.fetchRecommendBannerList yields, type inferred.
 */
package com.solvotor.core.network.repository.recreation

suspend fun RecreationRepositoryImpl.fetchRecommendBannerList(
) = api.fetchRecommendBannerList()
