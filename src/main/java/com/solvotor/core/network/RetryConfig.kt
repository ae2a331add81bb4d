package com.solvotor.core.network

/**
 * How RetryInterceptor retries a request: up to maxRetries more attempts for the listed methods
 * (upper case) when the call fails with an IOException or answers one of retryStatusCodes, waiting
 * initialDelayMillis, then backoffFactor times longer each time, at most maxDelayMillis.
 */
data class RetryConfig(
    val maxRetries: Int = 2,
    val initialDelayMillis: Long = 500L,
    val maxDelayMillis: Long = 4000L,
    val backoffFactor: Double = 2.0,
    val retryStatusCodes: Set<Int> = setOf(408, 429, 500, 502, 503, 504),
    val retryMethods: Set<String> = setOf("GET", "HEAD")
)
