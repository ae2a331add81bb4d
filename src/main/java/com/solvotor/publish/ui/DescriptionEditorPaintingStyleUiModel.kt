/*
 * Holds a painting style's id and title, with an optional image URL and local resource id, both
 * null by default.
 */
package com.solvotor.publish.ui

data class DescriptionEditorPaintingStyleUiModel(
    val id: String,
    val title: String,
    val imageUrl: String? = null,
    val localRes: Int? = null
)
