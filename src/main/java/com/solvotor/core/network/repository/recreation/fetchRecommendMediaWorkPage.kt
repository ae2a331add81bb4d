/*
 * Forwards string page number and size unchanged, and the return type comes from api.
 */
package com.solvotor.core.network.repository.recreation

suspend fun RecreationRepositoryImpl.fetchRecommendMediaWorkPage(
    pageNo: String,
    pageSize: String,
) = api.fetchRecommendMediaWorkPage(pageNo, pageSize)
