/*
 * Builds one video feed page from a recommended work. map first copies a work's detail into the
 * same shape, so both sources pass the same checks and defaults.
 */
package mapper

import com.solvotor.common.model.vo.MediaWorkVO
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel

/** Turns a work into one page of the video feed; a work without an id or a video URL has no page. */
object VideoFeedItemMapper {
    fun toUiModel(item: RecommendMediaWorkRespVO): VideoFeedItemUiModel? {
        // A work with no id, or with a null or blank video URL, yields null; for example, videoUrl
        // "  " gives no page.
        val workId = item.id ?: return null
        val videoUrl = item.videoUrl?.takeIf { it.isNotBlank() } ?: return null
        // Missing text becomes "", missing counts become 0, and a null liked or collected flag
        // becomes false. The cover prefers the video cover, so videoCover null with cover "a.jpg"
        // gives "a.jpg". The comment count is widened to Long.
        return VideoFeedItemUiModel(
            workId = workId,
            videoUrl = videoUrl,
            coverUrl = item.videoCover ?: item.cover,
            title = item.title.orEmpty(),
            content = item.content.orEmpty(),
            userId = item.userId,
            userAvatar = item.userAvatar,
            userNickname = item.userNickname.orEmpty(),
            followStatus = VideoFeedFollowStatus.fromRaw(item.followStatus),
            createTime = item.createTime,
            address = item.address,
            likeCount = item.likeCount ?: 0,
            isLiked = item.liked == true,
            collectCount = item.collectCount ?: 0,
            isCollected = item.collected == true,
            commentCount = (item.commentCount ?: 0).toLong(),
        )
    }

    /**
     * The detail's fields are copied one by one, so a new field reaches the page only once it is
     * added both here and in toUiModel.
     */
    fun map(detail: MediaWorkVO): VideoFeedItemUiModel? = toUiModel(
        RecommendMediaWorkRespVO(
            id = detail.id, cover = detail.cover, title = detail.title, content = detail.content,
            videoUrl = detail.videoUrl, videoCover = detail.videoCover, mediaType = detail.mediaType,
            userId = detail.userId, userAvatar = detail.userAvatar, userNickname = detail.userNickname,
            likeCount = detail.likeCount, liked = detail.liked, commentCount = detail.commentCount,
            collectCount = detail.collectCount, collected = detail.collected, followStatus = detail.followStatus,
            createTime = detail.createTime, address = detail.address,
        )
    )
}
