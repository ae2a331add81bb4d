/*
 * Wraps a room chat message and passes payload and target parsing to its data, giving null when
 * data is null.
 */
package com.solvotor.create.ui.room

import androidx.annotation.Keep

@Keep
data class QKContenMessage(
    val msgType: Int = 0,
    val time: Long = 0L,
    val fromUser: QKContenUser? = null,
    val toUser: QKContenUser? = null,
    val data: QKContenData? = null,
) {
    fun toPayload(): RoomChatContentPayload? = data?.toPayload()

    fun toTarget(): QKMessageTarget? = data?.toTarget()

    /**
     * Prefers non-blank payload content, then non-blank raw text, then a fixed placeholder, so the
     * result is never blank.
     */
    fun resolveDisplayContent(): String {
        val payloadContent = toPayload()?.content?.takeIf { it.isNotBlank() }
        if (payloadContent != null) return payloadContent
        val dataText = data?.text?.takeIf { it.isNotBlank() }
        if (dataText != null) return dataText
        return "[消息]"
    }
}
