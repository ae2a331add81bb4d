/*
 * Caches one STS token and calls the fetcher only when no token is cached or it expires within the
 * margin; release empties the cache.
 */
package com.solvotor.common.utils.oss

class CachedOssCredentialsProvider(
    private val fetcher: suspend () -> OssStsToken,
    private val refreshMarginMillis: Long = 5 * 60 * 1000L
) : OssClient {
    @Volatile private var cachedToken: OssStsToken? = null

    override suspend fun refresh(): OssStsCredentials {
        val token = cachedToken
        // Reads the volatile field once, so the check and the conversion use the same token.
        if (token != null && !token.isExpiredSoon(refreshMarginMillis)) return token.toCredentials()
        val freshToken = fetcher()
        cachedToken = freshToken
        return freshToken.toCredentials()
    }

    override suspend fun release() {
        // Clearing the cache makes the next refresh call fetch a new token.
        cachedToken = null
    }
}
