/*
 * Suspending call that passes the Long userId unchanged to api.
 */
package com.solvotor.core.network.repository.recreation

suspend fun RecreationRepositoryImpl.incrementMediaAlbumView(
    userId:Long
) =api.incrementMediaAlbumView(userId)
