/*
 * Holds chapter fields as an immutable value, and every field is nullable and defaults to null, so
 * any subset can be passed.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class StoryContentRespVO(
    val chapterId: Long?=null,
    val chapterNum: Long?=null,
    val chapterName: String?=null,
    val content: String?=null,
    val cooperatorList: List<CooperatorInfo>? = null,
    val createTime: String?=null,
    val id: Long ?=null,
    val status: Long?=null,
    val updateTime: String?=null,
    val wordCount: Long?=null,
    val coverUrl: String?=null,
    val discussionCount: Long?=null
)
