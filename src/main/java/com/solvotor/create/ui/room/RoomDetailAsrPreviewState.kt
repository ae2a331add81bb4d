/*
 * Holds two word lists, stable and preview, plus a fallback text string.
 */
package com.solvotor.create.ui.room

data class RoomDetailAsrPreviewState(
    val stableWords: List<RoomDetailAsrWord>,
    val previewWords: List<RoomDetailAsrWord>,
    val fallbackText: String
)
