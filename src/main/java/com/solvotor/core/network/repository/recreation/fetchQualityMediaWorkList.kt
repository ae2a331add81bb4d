/*
 * Passes the nullable limit straight to api and returns its result.
 */
package com.solvotor.core.network.repository.recreation

suspend fun RecreationRepositoryImpl.fetchQualityMediaWorkList(
    limit: Int?,
) = api.fetchQualityMediaWorkList(limit)
