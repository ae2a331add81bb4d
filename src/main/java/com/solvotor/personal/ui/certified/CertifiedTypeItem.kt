/*
 * One selectable certification type with its display title and optional image URLs.
 */
package com.solvotor.personal.ui.certified

data class CertifiedTypeItem(
    val certifyType: String,
    val title: String,
    val iconUrl: String? = null,
    val certifyImageUrl: String? = null,
)
