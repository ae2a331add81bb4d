/*
 * Story fields with defaults for every property, so callers may pass any subset.
 */
package com.solvotor.create.ui.room

data class CreateRoomStoryPayload(
    val id: Int? = null,
    val sourceType: Int? = null,
    val imageUrl: String = "",
    val title: String = "",
    val description: String = "",
    val date: String = "",
)
