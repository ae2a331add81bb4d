package event

/** Posted on FlowBus when the user likes or unlikes a media work, so every list showing it updates. */
data class MediaWorkLikeEvent(
    val workId: Long,
    val liked: Boolean,
    val likeCount: Int
)
