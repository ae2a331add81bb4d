/*
 * Bundles chat text with its referenced roles and chapters; every field defaults empty, so
 * construction without arguments works.
 */
package com.solvotor.create.ui.room

import androidx.annotation.Keep

@Keep
data class RoomChatContentPayload(
    val content: String = "",
    val roles: List<RoomChatRoleRef> = emptyList(),
    val chapters: List<RoomChatChapterRef> = emptyList()
)
