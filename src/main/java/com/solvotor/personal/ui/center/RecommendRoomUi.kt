/*
 * Holds the display fields for one recommended room.
 */
package com.solvotor.personal.ui.center

/**
 * isFull is passed in on its own and is not derived from the member counts.
 */
data class RecommendRoomUi(
    val roomId: String,
    val storyId: String,
    val title: String,
    val description: String,
    val coverUrl: String = "",
    val currentMemberCount: Int = 0,
    val maxMemberCount: Int = 0,
    val isFull: Boolean = false,
)
