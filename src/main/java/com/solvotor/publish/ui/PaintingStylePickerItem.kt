/*
 * Picker entry with id, title, optional image URL, and optional resource id that @DrawableRes
 * restricts to drawables.
 */
package com.solvotor.publish.ui

import androidx.annotation.DrawableRes

data class PaintingStylePickerItem(
    val id: String,
    val title: String,
    val imageUrl: String? = null,
    @DrawableRes val imageRes: Int? = null
)
