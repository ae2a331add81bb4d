/*
 * Maps integer follow codes to an enum and derives the follow button's label, its visibility and
 * the state after a tap. resolveFollowStatusFromApi uses a recognized code and otherwise toggles
 * the local state.
 */
package com.solvotor.recreation.ui.videofeed.model

/**
 * 关注状态。
 */
enum class VideoFeedFollowStatus(val rawValue: Int) {
    SELF(1),
    FOLLOWED(2),
    NOT_FOLLOWED(3),
    MUTUAL(4),
    ;

    companion object {
        /**
         * Null or unmatched codes return null; for example, 5 gives null.
         */
        fun fromRaw(raw: Int?): VideoFeedFollowStatus? =
            entries.firstOrNull { it.rawValue == raw }
    }
}

fun VideoFeedFollowStatus.buttonText(): String? = when (this) {
    VideoFeedFollowStatus.SELF -> null
    VideoFeedFollowStatus.NOT_FOLLOWED -> "关注"
    VideoFeedFollowStatus.FOLLOWED, VideoFeedFollowStatus.MUTUAL -> "已关注"
}

fun VideoFeedFollowStatus.showFollowButton(): Boolean = this != VideoFeedFollowStatus.SELF

fun VideoFeedFollowStatus.toggled(): VideoFeedFollowStatus = when (this) {
    VideoFeedFollowStatus.SELF -> this
    VideoFeedFollowStatus.NOT_FOLLOWED -> VideoFeedFollowStatus.FOLLOWED
    // Unfollowing from MUTUAL goes to NOT_FOLLOWED, not FOLLOWED.
    VideoFeedFollowStatus.FOLLOWED, VideoFeedFollowStatus.MUTUAL -> VideoFeedFollowStatus.NOT_FOLLOWED
}

/** 后端返回差异兜底；命中枚举则以枚举为准，否则取反本地。 */
fun resolveFollowStatusFromApi(fromApi: Int?, current: VideoFeedFollowStatus): VideoFeedFollowStatus {
    // For example, fromApi 9 with current FOLLOWED gives NOT_FOLLOWED, and null gives the same.
    return fromApi?.let { VideoFeedFollowStatus.fromRaw(it) } ?: current.toggled()
}
