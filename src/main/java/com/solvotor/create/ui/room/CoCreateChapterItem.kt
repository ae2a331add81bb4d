/*
 * Holds the display fields for one chapter entry; avatarUrls defaults to an empty list and
 * chapterPageNo to 1.
 */
package com.solvotor.create.ui.room

data class CoCreateChapterItem(
    val id: String,
    val title: String,
    val creatorName: String,
    val avatars: List<Int>,
    val avatarUrls: List<String> = emptyList(),
    val dateText: String,
    val content: String,
    val chapterPageNo: Int = 1
)
