/*
 * Carries a chapter's number, main plot and task target, each nullable and defaulting to null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class StoryChapterRespVO(
    val chapterNum: Long? = null,
    val id: Long? = null,
    val mainPlot: String? = null,
    val status: Long? = null,
    val taskTarget: String? = null,
)
