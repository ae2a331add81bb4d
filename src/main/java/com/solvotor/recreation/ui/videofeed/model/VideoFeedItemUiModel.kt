package com.solvotor.recreation.ui.videofeed.model

/**
 * 视频流单条 UI 状态。
 */
data class VideoFeedItemUiModel(
    val workId: Long,
    val videoUrl: String,
    val coverUrl: String?,
    val title: String,
    val content: String,
    val userId: Long?,
    val userAvatar: String?,
    val userNickname: String,
    val followStatus: VideoFeedFollowStatus?,
    val createTime: String? = null,
    val address: String? = null,
    val likeCount: Int,
    val isLiked: Boolean,
    val collectCount: Int,
    val isCollected: Boolean,
    val commentCount: Long,
)
