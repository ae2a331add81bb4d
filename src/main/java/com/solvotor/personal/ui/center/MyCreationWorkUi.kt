package com.solvotor.personal.ui.center

/**
 * participationRate is display text such as "35%"; earnings stays numeric.
 */
data class MyCreationWorkUi(
    val roomId: String,
    val title: String,
    val coverUrl: String,
    val creatorCount: Int,
    val participationRate: String,
    val earnings: Double,
    val isLatest: Boolean,
)
