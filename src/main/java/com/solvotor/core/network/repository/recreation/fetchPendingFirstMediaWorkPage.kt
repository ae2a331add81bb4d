/*
 * Forwards page number and size, both strings, unchanged to api.
 */
package com.solvotor.core.network.repository.recreation

suspend fun RecreationRepositoryImpl.fetchPendingFirstMediaWorkPage(
    pageNo: String,
    pageSize: String,
) = api.fetchPendingFirstMediaWorkPage(pageNo, pageSize)
