/*
 * Holds one chapter's text; the number is optional, avatars default to empty, and the page number
 * defaults to one.
 */
package com.solvotor.personal.ui.work

data class WorkChapterWindowItem(
    val id: String,
    val chapterNum: Long? = null,
    val title: String,
    val content: String,
    val coCreatorAvatars: List<String> = emptyList(),
    val chapterPageNo: Int = 1
)
