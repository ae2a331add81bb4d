/*
 * Data for one chapter row; by default it has no number, sits on page one and is not being read.
 */
package com.solvotor.personal.ui.work

data class WorkInfoChapterItem(
    val id: Long,
    val chapterNum: Long? = null,
    val title: String,
    val metaText: String,
    val avatars: List<String>,
    val chapterPageNo: Int = 1,
    val isReading: Boolean = false,
)
