/*
 * Story details with chapter and role lists; each property is nullable and defaults to null, so
 * any subset can be given.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * Keeps the class and its members from being removed or renamed when code is shrunk.
 */
@Keep
data class StoryInfoRespVO(
    val chapters: List<StoryChapterRespVO?>? = null,
    val cover: String? = null,
    val createTime: String? = null,
    val publishTime: String? = null,
    val id: Long? = null,
    val name: String? = null,
    val prologue: String? = null,
    val prologueRoleId: Long? = null,
    val remark: String? = null,
    val roles: List<StoryRoleRespVO?>? = null,
    val status: Long? = null,
    val views: Long? = null
)
