/*
 * Pure helpers for a comment list: each takes an immutable list of comment view objects and
 * returns a new list, or the same list when nothing changes, so callers can replace their state in
 * one assignment. The public one-line functions delegate to private helpers. buildCreateDto turns
 * the comment being replied to into a create request, and resolveReplyNicknames fills blank reply
 * nicknames from the parent and from the list itself.
 */
package com.solvotor.recreation.ui.comment

import com.solvotor.common.model.dto.MediaWorkCommentCreateDto
import com.solvotor.common.model.vo.MediaWorkCommentVO

fun fillReplyInfo(list: List<MediaWorkCommentVO>, parentId: Long?, parentComment: MediaWorkCommentVO?) = applyReplyInfo(list, parentId, parentComment)

fun moveToFront(list: List<MediaWorkCommentVO>, commentId: Long) = removeAndPrepend(list, commentId)

fun updateLikeState(list: List<MediaWorkCommentVO>, commentId: Long, isLiked: Boolean) = setLikedState(list, commentId, isLiked)

fun buildCreateDto(mediaWorkId: Long, content: String, parentComment: MediaWorkCommentVO?) = if (parentComment == null) MediaWorkCommentCreateDto(mediaWorkId, content) else {
    // Replies attach to the top-level comment: replying to comment 9 whose parentId is 3 gives
    // parent 3 and reply comment 9, while parentId 0 or null gives parent 9.
    val effectiveParentId = parentComment.parentId?.takeIf { it > 0 } ?: parentComment.id
    MediaWorkCommentCreateDto(
        mediaWorkId,
        content,
        effectiveParentId,
        parentComment.userId,
        parentComment.id
    )
}

private fun applyReplyInfo(list: List<MediaWorkCommentVO>, parentId: Long?, parentComment: MediaWorkCommentVO?) = if (parentId != null && parentComment != null) list.map { item ->
    if (item.id != parentId) item else item.copy(
        replyUserId = item.replyUserId ?: parentComment.userId,
        replyUserNickname = item.replyUserNickname?.takeIf { it.isNotBlank() } ?: parentComment.userNickname,
        replyCommentId = item.replyCommentId ?: parentComment.id
    )
} else list

/**
 * The list comes back unchanged when the id is non-positive, not found (index -1) or already first
 * (index 0); otherwise index 2 of [a, b, c] gives [c, a, b].
 */
private fun removeAndPrepend(list: List<MediaWorkCommentVO>, commentId: Long) = if (commentId <= 0L) list else list.indexOfFirst { item -> item.id == commentId }.takeIf { index -> index > 0 }?.let { targetIndex ->
    buildList(list.size) { add(list[targetIndex]); list.forEachIndexed { index, item -> if (index != targetIndex) add(item) } }
} ?: list

fun List<MediaWorkCommentVO>.resolveReplyNicknames(parentComment: MediaWorkCommentVO?): List<MediaWorkCommentVO> {
    if (isEmpty()) return this
    val commentById = buildMap {
        parentComment?.id?.let { put(it, parentComment) }
        for (item in this@resolveReplyNicknames) item.id?.let { put(it, item) }
    }
    // The first non-blank nickname per user wins, checking the parent first and then list order.
    val nicknameByUserId = buildMap<Long, String> { putNicknameIfAbsent(parentComment?.userId, parentComment?.userNickname); for (item in this@resolveReplyNicknames) putNicknameIfAbsent(item.userId, item.userNickname) }

    return map { item ->
        if (!item.replyUserNickname.isNullOrBlank()) {
            item
        } else {
            val nickname = item.replyUserId?.let { replyUserId -> nicknameByUserId[replyUserId] }
                ?: item.replyCommentId?.let { replyCommentId -> commentById[replyCommentId]?.userNickname?.takeIf { nick -> nick.isNotBlank() } }
            if (nickname.isNullOrBlank()) item else item.copy(replyUserNickname = nickname)
        }
    }
}

private fun MutableMap<Long, String>.putNicknameIfAbsent(userId: Long?, nickname: String?) {
    if (userId != null && !nickname.isNullOrBlank()) putIfAbsent(userId, nickname)
}

/**
 * A null likeCount counts as 0, and the result is floored at 0, so unliking at 0 stays 0.
 */
private fun setLikedState(list: List<MediaWorkCommentVO>, commentId: Long, isLiked: Boolean) = list.map { item -> if (item.id != commentId) item else item.copy(likeCount = ((item.likeCount ?: 0) + if (isLiked) 1 else -1).coerceAtLeast(0), liked = isLiked) }
