/*
 * Forwards type, page number and size, in that order, to api.fetchRecommendVoiceSquare.
 */
package com.solvotor.core.network.repository.recreation

suspend fun RecreationRepositoryImpl.fetchVoiceSquarePage(
    type: String,
    pageNo: String,
    pageSize: String,
) = api.fetchRecommendVoiceSquare(type,pageNo, pageSize)
