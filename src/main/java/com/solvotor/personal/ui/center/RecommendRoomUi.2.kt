/*
 * Describes one recommended room card; every field is required, and isFull is computed by the
 * mappers.
 */
package com.solvotor.personal.ui.center

data class RecommendRoomUi(
    val roomId: String,
    val storyId: String,
    val title: String,
    val description: String,
    val coverUrl: String,
    val currentMemberCount: Int,
    val maxMemberCount: Int,
    val isFull: Boolean,
)
