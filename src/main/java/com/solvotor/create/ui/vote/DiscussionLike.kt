/*
 * Produces a copy of the discussion list with one comment's like flag and count updated; applyLike
 * only delegates to applyLikeToList.
 */
package com.solvotor.create.ui.vote

import com.solvotor.common.model.vo.DiscussionRespVO
import kotlin.ranges.coerceAtLeast

/**
 * 评论点赞状态变化后的列表更新
 * @param list 当前的评论列表
 * @param id 点赞的评论ID
 * @param liked true-点赞，false-取消点赞
 */
fun applyLike(list: List<DiscussionRespVO>, id: Long, liked: Boolean): List<DiscussionRespVO> {
    return applyLikeToList(list, id, liked)
}

/**
 * 内部实现：更新列表中指定评论的点赞状态
 */
fun applyLikeToList(
    list: List<DiscussionRespVO>,
    id: Long,
    liked: Boolean
): List<DiscussionRespVO> {
    return list.map { item ->
        if (item.id != null && item.id == id) {
            // A null count is treated as 0; unliking from 0 yields -1, which the clamp below
            // raises back to 0.
            val newCount = (item.likeCount ?: 0) + if (liked) 1 else -1
            item.copy(
                likeCount = newCount.coerceAtLeast(0),
                liked = liked
            )
        } else item
    }
}
