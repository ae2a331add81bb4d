/*
 * Passes the Long id and Int type unchanged to api's detail call.
 */
package com.solvotor.core.network.repository.recreation

suspend fun RecreationRepositoryImpl.fetchRecommendWorkDetail(
    id: Long,
    type: Int,
) = api.fetchRecommendWorkDetail(id, type)
