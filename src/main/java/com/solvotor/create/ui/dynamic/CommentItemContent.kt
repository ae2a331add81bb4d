/*
 * Renders one comment row from a shared detail state by taking the comment at a given index and
 * reading its reply data from maps keyed by that comment's id. It then passes the comment, its
 * replies, paging flags, expansion counter and the caller's callbacks to DynamicCommentItem.
 */
package com.solvotor.create.ui.dynamic

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solvotor.common.model.vo.DynamicCommentRespVO

/**
 * 评论列表项渲染
 */
class CommentItemContent(
    private val comments: List<DynamicCommentRespVO>,
    private val uiState: DynamicDetailState,
    private val onReplyClick: (DynamicCommentRespVO) -> Unit,
    private val onCommentClick: (DynamicCommentRespVO) -> Unit,
    private val onReplyPage: (Long, Int) -> Unit,
    private val onLongClick: (DynamicCommentRespVO) -> Unit,
    private val onMoreClick: (DynamicCommentRespVO) -> Unit,
    private val onReplyMore: (DynamicCommentRespVO, Int) -> Unit
) {
    @Composable
    fun renderComment(scope: LazyItemScope, i: Int) {
        // i must lie within comments, because an out-of-range index throws.
        val vo = comments[i]
        // Missing map entries fall back to defaults: no replies, no page info, no more replies,
        // and expansion counter 0.
        val replies = uiState.repliesMap[vo.id] ?: emptyList()
        val hasPageInfo = uiState.replyPageMap[vo.id] != null
        val hasMoreVal = uiState.replyHasMoreMap[vo.id] == true
        val expand = uiState.replyBumpMap[vo.id] ?: 0
        val uid = uiState.currentUserId

        DynamicCommentItem(
            commentVO = vo,
            replies = replies,
            hasReplyPageInfo = hasPageInfo,
            hasMore = hasMoreVal,
            expandedState = expand,
            currentUserId = uid,
            // 回调包装后记住，保持重组间引用稳定
            onReplyClick = remember(onReplyClick) { { comment -> onReplyClick(comment) } },
            onCommentClick = onCommentClick,
            onReplyPageChange = onReplyPage,
            onCommentLongClick = remember(onLongClick) { { comment -> onLongClick(comment) } },
            onMoreClick = onMoreClick,
            onReplyMoreClick = onReplyMore
        )
    }
}
