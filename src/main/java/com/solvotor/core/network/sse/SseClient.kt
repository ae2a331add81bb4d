/*
 * Wraps okhttp-sse so a server-sent event stream can be consumed as a Kotlin Flow. buildRequest
 * assembles a request with event-stream headers. openEventStream opens one EventSource per
 * collection and forwards the listener callbacks into a callbackFlow channel. The companion builds
 * an instance whose client has no read timeout. Each collector gets its own connection, and
 * cancelling the collector cancels that EventSource.
 */
package com.solvotor.core.network.sse

import com.solvotor.common.utils.AppLogger
import com.solvotor.core.network.call.NetworkClient
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

/**
 * 基础 SSE 客户端封装，基于 okhttp-sse。
 *
 * @property okHttpClient 使用的 OkHttp 客户端
 */
class SseClient(
    private val okHttpClient: OkHttpClient,
    private val logEnabled: Boolean = true
) {

    /**
     * Created once per instance from the given client, so every stream opened here shares that
     * client's settings.
     */
    private val eventSourceFactory = EventSources.createFactory(okHttpClient)

    /**
     * 构造 SSE 请求。
     */
    fun buildRequest(
        url: String,
        method: String,
        headers: Map<String, String> = emptyMap(),
        lastEventId: String? = null,
        body: RequestBody? = null
    ): okhttp3.Request {
        val requestBuilder = okhttp3.Request.Builder()
            .url(url)
            .header("Accept", "text/event-stream")
            .header("Cache-Control", "no-cache")
        // Only a non-blank id is sent, so a null or empty id never produces an empty Last-Event-ID
        // header.
        if (!lastEventId.isNullOrBlank()) {
            requestBuilder.header("Last-Event-ID", lastEventId)
        }
        // Caller headers are applied last with header(), which replaces same-named values, so a
        // caller may override Accept or Cache-Control.
        headers.forEach { (key, value) -> requestBuilder.header(key, value) }
        val normalizedMethod = method.trim().ifBlank { "GET" }
        // OkHttp requires a body for POST, PUT and PATCH and rejects one for GET. These methods
        // therefore get the caller's body or an empty one, and every other method sends none. For
        // example, a POST with a null body sends zero bytes.
        val normalizedBody = when {
            normalizedMethod.equals("POST", ignoreCase = true) ||
                normalizedMethod.equals("PUT", ignoreCase = true) ||
                normalizedMethod.equals("PATCH", ignoreCase = true) -> {
                body ?: ByteArray(0).toRequestBody()
            }
            else -> null
        }
        requestBuilder.method(normalizedMethod, normalizedBody)
        return requestBuilder.build()
    }

    fun buildGetRequest(
        url: String,
        headers: Map<String, String> = emptyMap(),
        lastEventId: String? = null
    ): okhttp3.Request {
        return buildRequest(
            url = url,
            method = "GET",
            headers = headers,
            lastEventId = lastEventId,
            body = null
        )
    }

    fun subscribe(
        url: String,
        headers: Map<String, String> = emptyMap(),
        lastEventId: String? = null
    ): Flow<SseEvent> {
        return openEventStream(buildGetRequest(url, headers, lastEventId))
    }

    /**
     * 打开 SSE 连接并将事件转换为 Flow。
     */
    fun openEventStream(request: okhttp3.Request): Flow<SseEvent> = callbackFlow {
        if (logEnabled) {
            AppLogger.instance.debug(SseClient::class.java.simpleName, "subscribe url=${request.url}", null)
        }
        val eventSource = eventSourceFactory.newEventSource(
            request,
            object : EventSourceListener() {
                override fun onOpen(eventSource: EventSource, response: okhttp3.Response) {
                    if (logEnabled) {
                        AppLogger.instance.debug(
                            SseClient::class.java.simpleName,
                            "open code=${response.code} url=${response.request.url}",
                            null
                        )
                    }
                }

                override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                    if (logEnabled) {
                        // Only the logged copy is cut to 200 characters plus an ellipsis; the
                        // emitted event keeps the full data.
                        val preview = if (data.length <= 200) data else data.take(200) + "..."
                        AppLogger.instance.debug(
                            SseClient::class.java.simpleName,
                            "event id=$id type=$type data=$preview",
                            null
                        )
                    }
                    // trySend does not suspend; if the channel buffer is full, the event is
                    // dropped rather than blocking the reader thread.
                    trySend(SseEvent(id, type, data))
                }

                override fun onClosed(eventSource: EventSource) {
                    if (logEnabled) {
                        AppLogger.instance.debug(SseClient::class.java.simpleName, "closed", null)
                    }
                    // A normal server close ends the flow without an error.
                    close()
                }

                override fun onFailure(
                    eventSource: EventSource,
                    t: Throwable?,
                    response: okhttp3.Response?
                ) {
                    // The failure may come with no throwable, so the status code is wrapped in an
                    // IOException. With no response, the message reads null.
                    val error = t ?: IOException("SSE failure (${response?.code})")
                    if (logEnabled) {
                        val url = response?.request?.url
                        // Reading the body consumes it, and runCatching keeps a read error from
                        // replacing the failure being reported.
                        val bodySnippet = runCatching { response?.body?.string() }.getOrNull()
                        val trimmedBody =
                            if (bodySnippet != null && bodySnippet.length > 500) bodySnippet.take(500) + "..." else bodySnippet
                        AppLogger.instance.error(
                            SseClient::class.java.simpleName,
                            "failure code=${response?.code} url=$url body=$trimmedBody",
                            error
                        )
                    }
                    // Closing with the error makes collection of the flow throw it.
                    close(error)
                }
            }
        )

        // Suspends until the channel closes, whether from the listener or from the collector
        // cancelling. It then cancels the EventSource so the connection is released.
        awaitClose {
            if (logEnabled) {
                AppLogger.instance.debug(SseClient::class.java.simpleName, "cancel", null)
            }
            eventSource.cancel()
        }
    }

    companion object {
        /**
         * Flattens the entries into alternating name and value strings for headersOf; for example,
         * {A=1} becomes [A, 1].
         */
        fun Map<String, String>.toHeaders(): Headers {
            val list = mutableListOf<String>()
            forEach { (k, v) ->
                list.add(k)
                list.add(v)
            }
            return list.toTypedArray().let { Headers.headersOf(*it) }
        }

        /**
         * Derived from the shared NetworkClient's client so it keeps that configuration, with
         * logging turned off.
         */
        fun createClient(): SseClient {
            // 关闭读取超时，以保持 SSE 长连接
            val okHttpClient = NetworkClient.instance.getClient().newBuilder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build()
            return SseClient(okHttpClient, logEnabled = false)
        }
    }
}
