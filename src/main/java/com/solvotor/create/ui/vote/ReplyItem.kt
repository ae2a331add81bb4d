/*
 * Display data for one reply row; replyTo is null when no one is addressed.
 */
package com.solvotor.create.ui.vote

data class ReplyItem(
    val id: String,
    val avatar: String = "", // 默认为空
    val nickname: String,
    val replyTo: String? = null,
    val content: String,
    val timeAgo: String,
    val location: String,
)
