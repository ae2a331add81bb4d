/*
 * Delegates to api.fetchCoCreationStoryPage, whose name drops the Recommend prefix, passing
 * strings unchanged.
 */
package com.solvotor.core.network.repository.recreation

suspend fun RecreationRepositoryImpl.fetchRecommendCoCreationStoryPage(
    pageNo: String,
    pageSize: String,
) = api.fetchCoCreationStoryPage(pageNo, pageSize)
