/*
 * Describes one story version with its number, creation time, task, chapter, participant list and
 * recoverable flag.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * Every field is nullable and defaults to null.
 */
@Keep
data class StoryVersionRespVO(
    /**
     * 创建时间
     */
    val createTime: String? = null,
    val participantList: List<ParticipantInfo>? = null,
    /**
     * 是否可恢复
     */
    val recoverable: Boolean? = null,
    val taskId: Long? = null,
    val taskTitle: String? = null,
    /**
     * 版本号
     */
    val versionNum: Long? = null,
    val chapterId: Long? = null
)
