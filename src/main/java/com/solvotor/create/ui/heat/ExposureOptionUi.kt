/*
 * Plain display fields for one exposure option, all text.
 */
package com.solvotor.create.ui.heat

data class ExposureOptionUi(
    val id: String,
    val title: String,
    val tag: String?,
    val desc: String,
    val price: String
)
