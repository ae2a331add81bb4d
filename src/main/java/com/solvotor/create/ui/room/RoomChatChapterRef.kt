/*
 * Refers to a chapter by id, chapter number and name, each a string defaulting to empty.
 */
package com.solvotor.create.ui.room

import androidx.annotation.Keep

@Keep
data class RoomChatChapterRef(
    val id: String = "",
    val chapterNum: String = "",
    val name: String = ""
)
