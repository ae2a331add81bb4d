/*
 * Returns a copy of the comment list where only the comment whose id matches has its liked flag
 * set and its like count moved by one; other comments are passed through unchanged.
 */
package com.solvotor.create.ui.dynamic

import com.solvotor.common.model.vo.DynamicCommentRespVO

const val defaultSize = 10

internal fun applyCommentLike(
    list: List<DynamicCommentRespVO>,
    commentId: Long,
    liked: Boolean
): List<DynamicCommentRespVO> {
    return list.updateCommentLike(commentId, liked)
}

private fun List<DynamicCommentRespVO>.updateCommentLike(
    commentId: Long,
    liked: Boolean
): List<DynamicCommentRespVO> {
    return map { comment ->
        if (comment.id == commentId) {
            // A null count is read as zero, so unliking it gives 0 rather than -1.
            val currentLikeCount = comment.likeCount ?: 0
            comment.copy(
                liked = liked,
                likeCount = (currentLikeCount + if (liked) 1 else -1).coerceAtLeast(0)
            )
        } else {
            comment
        }
    }
}
