/*
 * Carries one item's display data (cover, author nickname and avatar, counts, voice and role
 * list), with every field nullable and only collects mutable.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class UserRecommendVO(
    val id: Long?,
    val type: Int?,
    val name: String?,
    val cover: String?,
    val userId: Long?,
    val nickname: String?,
    val avatar: String?,
    val views: Int?,
    val heats: Int?,
    val remark: String?,
    val prologue: String?,
    val isCollect: Boolean?,
    val ttsVoice: VoiceVO?,
    val roleList: List<StoryRoleItem>?,
    val createTime: String? = null,
    val publishTime: String? = null,
    var collects: Int?,
    val allowOpen: Int?
)
