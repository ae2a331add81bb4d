package sse

/** One server-sent event as callers see it: id and type may be null, data may not. */
data class SseEventData(
    val id: String?,
    val type: String?,
    val data: String
)
