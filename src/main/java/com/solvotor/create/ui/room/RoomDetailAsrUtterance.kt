/*
 * Holds one utterance's key, text, definite flag and its list of word entries.
 */
package com.solvotor.create.ui.room

data class RoomDetailAsrUtterance(
    val key: String,
    val text: String,
    val definite: Boolean,
    val words: List<RoomDetailAsrWord>,
)
