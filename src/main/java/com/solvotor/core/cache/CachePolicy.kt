package com.solvotor.core.cache

/** How a request uses the HTTP cache (see CachePolicyRequests). */
enum class CachePolicy {
    /** Ask the server every time while online; offline, answer from the cache. */
    REFRESH_EVERY_TIME
}
