/*
 * Painting style id and title, plus an optional image URL and local image resource id.
 */
package com.solvotor.publish.ui

data class PaintingStyleUiModel(
    val id: String,
    val title: String,
    val imageUrl: String? = null,
    val localImageRes: Int? = null
)
