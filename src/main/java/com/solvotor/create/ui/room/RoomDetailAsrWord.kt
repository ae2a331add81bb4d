/*
 * Holds one word's key and text with Long start and end times.
 */
package com.solvotor.create.ui.room

data class RoomDetailAsrWord(
    val key: String,
    val text: String,
    val startTime: Long,
    val endTime: Long,
)
