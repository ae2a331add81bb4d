package com.solvotor.personal.ui.work

/**
 * 按章节分页后的阅读页面数据。
 */
internal data class ReaderHorizontalPageItem(
    val chapterId: String,
    val chapterIndex: Int,
    val chapterTitle: String,
    val isChapterStart: Boolean,
    val text: String
)
