/*
 * Holds retry settings that default to zero retries and delays, with a backoff factor of 2.0.
 */
package com.solvotor.core.network.model

data class RetryPolicy(
    val maxRetries: Int = 0,
    val initialDelayMillis: Long = 0L,
    val maxDelayMillis: Long = 0L,
    val backoffFactor: Double = 2.0
)
