/*
 * Holds the comment section's state: paged top-level comments, reply lists and paging data keyed
 * by parent comment id, and the flags for writing and sending. getRepliesFor builds one parent's
 * visible replies by combining its loaded replies with its pinned ones through appendUnseen.
 */
package com.solvotor.recreation.ui.comment

import com.solvotor.common.model.vo.MediaWorkCommentVO

/**
 * 评论区状态。
 */
data class MediaWorkCommentUiState(
    val comments: List<MediaWorkCommentVO> = emptyList(),
    val commentTotal: Long = 0,
    val commentPageNo: Int = 1,
    val commentNoMore: Boolean = false,
    val isCommentLoading: Boolean = false,
    val repliesMap: Map<Long, List<MediaWorkCommentVO>> = emptyMap(),
    val replyHasMoreMap: Map<Long, Boolean> = emptyMap(),
    val replyPageMap: Map<Long, Int> = emptyMap(),
    val replyBumpMap: Map<Long, Int> = emptyMap(),
    val replyPinMap: Map<Long, List<MediaWorkCommentVO>> = emptyMap(),
    val currentUserId: String = "",
    val isComposing: Boolean = false,
    val composeText: String = "",
    val replyTarget: MediaWorkCommentVO? = null,
    val isSending: Boolean = false,
    val scrollToTopRequestId: Int = 0
) {
    fun getRepliesFor(commentId: Long?): List<MediaWorkCommentVO> {
        // A null parent id yields an empty list without any map lookup.
        if (commentId == null) return emptyList()
        // A parent with no loaded page or no pins gets an empty list here, so pinned replies still
        // show before any replies are loaded.
        val loaded = repliesMap[commentId] ?: emptyList()
        val pins = replyPinMap[commentId] ?: emptyList()
        return appendUnseen(loaded, pins)
    }
}
