/*
 * Read-only record of one story entry; every field is nullable and defaults to null, so missing
 * data stays distinct from zero, false or empty text.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class RecommendCoCreationStoryRespVO(
    val id: Long? = null,                  // 故事id
    val name: String? = null,              // 名称
    val cover: String? = null,             // 封面图
    val inspirationCount: Int? = null,     // 灵感点数量
    val userId: Long? = null,              // 用户id
    val userNickname: String? = null,      // 用户昵称
    val userAvatar: String? = null,        // 用户头像
    val views: Long? = null,               // 浏览量
    val heats: Long? = null,               // 热度
    val collects: Long? = null,            // 收藏数
    val remark: String? = null,            // 简介
    val prologue: String? = null,          // 开场白
    val isCollect: Boolean? = null,        // 是否已收藏
    val allowOpen: Int? = null,            // 是否允许公开
    val publishTime: String? = null        // 发布时间
)
