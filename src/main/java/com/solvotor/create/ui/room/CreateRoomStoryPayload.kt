package com.solvotor.create.ui.room

/**
 * Ids stay null when absent; text fields default to empty strings.
 */
data class CreateRoomStoryPayload(
    val storyId: Int? = null,
    val storySourceType: Int? = null,
    val coverImageUrl: String = "",
    val coverTitle: String = "",
    val coverDescription: String = "",
    val publishDate: String = "",
)
