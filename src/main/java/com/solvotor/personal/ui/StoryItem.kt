/*
 * One story entry for listings, with optional room, story, category and co-creator details.
 */
package com.solvotor.personal.ui

/**
 * id, title, thumbnailUrl and status must be given; the rest default to null, empty text, -1 or 0.
 */
data class StoryItem(
    val id: Long,
    val roomId: Long? = null,
    val storyId: Long? = null,
    val title: String,
    val createTime: String? = "",
    val thumbnailUrl: String,
    val category: String? = "",
    val wordCount: String? = "",
    val status: Long,
    val type: Long? = -1,
    val views:Long?= 0L,
    val coCreators: List<String> = emptyList()
)
