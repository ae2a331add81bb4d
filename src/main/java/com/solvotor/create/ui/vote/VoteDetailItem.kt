/*
 * Holds the data for one vote detail entry, where only id and title are required. Every other
 * field has a default, some with fixed placeholder text, so callers can omit them.
 */
package com.solvotor.create.ui.vote

import kotlin.collections.emptyList

data class VoteDetailItem(
    val id: String,
    val title: String,
    val status: String = "连载中",
    val updateInfo: String = "3天前更新",
    val authors: String = "@Mira @青岚",
    val tags: List<String> = emptyList(),
    val cover: String = "",
    val userId: String = "",
    val nickname: String = "",
    val collects: Int = 0,
    val prologue: String = "",
    val rewardAvatars: List<String> = emptyList(),
    val commentCount: String = "2.8W",
    val comments: List<CommentItem> = emptyList(),
)
