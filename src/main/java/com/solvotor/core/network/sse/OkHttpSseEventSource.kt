/*
 * Adapts the shared SSE client to the SseEventSource interface. GET streams go through the
 * holder's subscribe, and POST streams build a request on the holder's shared client. Each emitted
 * SseEvent is copied field by field into an SseEventData.
 */
package com.solvotor.core.network.sse

import com.solvotor.common.utils.AppLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import sse.SseEventData
import sse.SseEventSource

@Singleton
class OkHttpSseEventSource @Inject constructor() : SseEventSource {

    override fun events(
        url: String,
        headers: Map<String, String>,
        lastEventId: String?
    ): Flow<SseEventData> {
        return SseClientHolder.subscribe(url, headers, lastEventId).map { SseEventData(it.id, it.type, it.data) }
    }

    override fun postEvents(
        url: String,
        body: String,
        headers: Map<String, String>,
        lastEventId: String?,
        mediaType: String
    ): Flow<SseEventData> {
        // If mediaType cannot be parsed, toMediaTypeOrNull yields null and the body is sent with
        // no content type.
        val requestBody = body.toRequestBody(mediaType.toMediaTypeOrNull())
        val request = SseClientHolder.sseClient.buildRequest(url, "POST", headers, lastEventId, requestBody)
        AppLogger.instance.debug(SseClient::class.java.simpleName, body, null)
        return SseClientHolder.subscribeRequest(request).map { SseEventData(it.id, it.type, it.data) }
    }
}
