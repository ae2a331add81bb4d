/*
 * Holds one story chapter's text, cooperators, timestamps and counts; every field has a default,
 * so any subset can be supplied, and discussionCount alone is non-null, starting at 0.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class StoryChapterInfoVo(
    val chapterId: Long? = null,
    val chapterName: String? = null,
    val content: String? = null,
    val cooperatorList: List<CooperatorInfo>? = null,
    val createTime: String? = null,
    val id: Long? = null,
    val chapterNum: Long? = null,
    val status: Long? = null,
    val updateTime: String? = null,
    val wordCount: Long? = null,
    val coverUrl: String? = null,
    val discussionCount: Int = 0, // 话题数量
)
