/*
 * Pairs a String id with an Int imageRes for one vote banner.
 */
package com.solvotor.create.ui.vote

data class VoteBannerItem(
    val id: String,
    val imageRes: Int,
)
