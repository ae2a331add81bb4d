/*
 * Carries per-request headers plus optional cache and retry policies, defaulting to empty or null.
 */
package com.solvotor.core.network.model

import com.solvotor.core.cache.CachePolicy

data class RequestOptions(
    val headers: Map<String, String> = emptyMap(),
    val cachePolicy: CachePolicy? = null,
    val retryPolicy: RetryPolicy? = null
)
