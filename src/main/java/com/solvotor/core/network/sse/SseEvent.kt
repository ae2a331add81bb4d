/*
 * Holds one server-sent event: optional id and type, plus its data text.
 */
package com.solvotor.core.network.sse

data class SseEvent(
    val id: String?,
    val type: String?,
    val data: String
)
