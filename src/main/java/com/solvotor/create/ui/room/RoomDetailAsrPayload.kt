/*
 * Pairs a display text with its list of RoomDetailAsrUtterance entries.
 */
package com.solvotor.create.ui.room

data class RoomDetailAsrPayload(
    val displayText: String,
    val utterances: List<RoomDetailAsrUtterance>
)
