package sse

import kotlinx.coroutines.flow.Flow

/** Opens a server-sent event stream; each collection makes its own request. */
interface SseEventSource {
    fun events(
        url: String,
        headers: Map<String, String> = emptyMap(),
        lastEventId: String? = null
    ): Flow<SseEventData>

    fun postEvents(
        url: String,
        body: String,
        headers: Map<String, String> = emptyMap(),
        lastEventId: String? = null,
        mediaType: String = "application/json"
    ): Flow<SseEventData>
}
