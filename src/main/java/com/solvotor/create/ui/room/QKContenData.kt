/*
 * Turns a message's raw text and target into typed payload and target objects via Gson, returning
 * null for blank input or any parse failure instead of throwing.
 */
package com.solvotor.create.ui.room

import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils

@Keep
data class QKContenData(
    val type: Int = 0,
    val text: String = "",
    val target: Any? = null,
) {
    fun toPayload(): RoomChatContentPayload? {
        val raw = text.trim()
        if (raw.isBlank()) return null
        // A payload with no content, roles or chapters counts as absent.
        return runCatching {
            GsonUtils.fromJson(raw, RoomChatContentPayload::class.java)
        }.getOrNull()?.takeIf { it.content.isNotBlank() || it.roles.isNotEmpty() || it.chapters.isNotEmpty() }
    }

    fun toTarget(): QKMessageTarget? {
        // A target that is not a String, such as an already parsed map, is turned back into JSON
        // so both shapes are parsed the same way.
        val raw = when (target) {
            null -> ""
            is String -> target.trim()
            else -> GsonUtils.toJson(target).trim()
        }
        if (raw.isBlank()) return null
        return runCatching {
            GsonUtils.fromJson(raw, QKMessageTarget::class.java)
        }.getOrNull()
    }
}
