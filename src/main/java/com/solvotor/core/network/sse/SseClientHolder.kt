/*
 * Keeps one lazily created SseClient, built by SseClient.createClient on first use, and routes
 * subscriptions through it. newClient returns a separate instance that is not stored here.
 */
package com.solvotor.core.network.sse

import kotlinx.coroutines.flow.Flow
import okhttp3.OkHttpClient

object SseClientHolder {
    /**
     * lazy defaults to synchronized initialization, so concurrent first calls still create only
     * one client.
     */
    private val clientLazy: Lazy<SseClient> = lazy { createSseClient() }
    @get:JvmName("sseClientValue")
    val sseClient: SseClient get() = getSseClient()

    fun createSseClient(): SseClient = SseClient.createClient()
    fun getSseClient(): SseClient = clientLazy.value

    fun newClient(okHttpClient: OkHttpClient, logEnabled: Boolean = true): SseClient {
        return SseClient(okHttpClient, logEnabled)
    }

    fun subscribe(
        url: String,
        headers: Map<String, String> = emptyMap(),
        lastEventId: String? = null
    ): Flow<SseEvent> {
        return sseClient.subscribe(url, headers, lastEventId)
    }

    fun subscribeRequest(request: okhttp3.Request): Flow<SseEvent> {
        return sseClient.openEventStream(request)
    }
}
