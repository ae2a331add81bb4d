/*
 * Keeps one media work's comment panel in step with the server: it loads pages of top-level
 * comments and replies, and it posts, deletes and likes comments. The state lives outside this
 * class; it is read through getState and changed only by passing a copy-transform to updateState.
 * Network calls run in the given scope, and most entry points return early when getMediaWorkId
 * yields null. Each change is first applied locally, then reconciled against the server through
 * the reply meta, the reply page, the first parent page and the work detail total, with
 * onCountChanged told the new total.
 */
package com.solvotor.recreation.ui.comment

import api.MediaWorkService
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkCommentLikeDto
import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * getMediaWorkId gates the network calls, and onCountChanged is optional and receives every total
 * this class computes or fetches.
 */
class MediaWorkCommentHandler(
    private val repository: MediaWorkService,
    private val scope: CoroutineScope,
    private val getMediaWorkId: () -> Long?,
    private val getState: () -> MediaWorkCommentUiState,
    private val updateState: ((MediaWorkCommentUiState) -> MediaWorkCommentUiState) -> Unit,
    private val onCountChanged: ((Long) -> Unit)? = null,
) {
    companion object {
        /**
         * Sent as the page size of every reply fetch, and also the divisor handed to pageCount
         * when deciding whether to reload the last reply page.
         */
        private const val REPLY_PAGE_SIZE = 10
        /**
         * A parent page shorter than this marks the list as exhausted in loadMoreComments and
         * refreshComments.
         */
        private const val COMMENT_PAGE_SIZE = 10
    }

    /**
     * Closes the composer and drops both the text and the reply target; sendComment calls it after
     * a successful post.
     */
    fun resetDraft() {
        updateState { it.copy(isComposing = false, composeText = "", replyTarget = null) }
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * coroutines; the result is the local current time in the default locale.
     */
    private fun formatTimestamp(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    /**
     * Negative input is stored as 0, so a server count of -3 shows as 0.
     */
    fun setCommentTotal(value: Long) {
        updateState { it.copy(commentTotal = value.coerceAtLeast(0L)) }
    }

    /**
     * Zero or negative deltas are ignored; the new total is clamped at 0 (total 3, delta 5 gives
     * 0) and is computed from a snapshot read before updateState.
     */
    private fun decreaseCount(delta: Int = 1) {
        if (delta <= 0) return
        val next = (getState().commentTotal - delta).coerceAtLeast(0L)
        updateState { it.copy(commentTotal = next) }
        onCountChanged?.invoke(next)
    }

    fun deleteComment(commentId: Long, parentId: Long?) {
        scope.launch {
            when (val result = repository.deleteMediaWorkComment(commentId)) {
                is ResultWrapper.Success -> {
                    // A parentId of null or 0 both mean a top-level comment.
                    val isReply = parentId != null && parentId != 0L
                    // The parent's replyCount is read after the delete call returns, from the
                    // state current at that moment. Deleting a top-level comment with replyCount 4
                    // therefore gives removedCount 5; a null or negative count adds nothing.
                    val cascadedReplies = if (!isReply) {
                        val target = getState().comments.firstOrNull { it.id == commentId }
                        (target?.replyCount ?: 0).coerceAtLeast(0)
                    } else 0
                    val removedCount = 1 + cascadedReplies
                    if (!isReply) {
                        // Every per-parent reply map keyed by this comment is dropped together
                        // with it, so no orphaned reply state remains.
                        updateState {
                            it.copy(
                                comments = it.comments.filterNot { c -> c.id == commentId },
                                repliesMap = it.repliesMap - commentId,
                                replyHasMoreMap = it.replyHasMoreMap - commentId,
                                replyPageMap = it.replyPageMap - commentId,
                                replyBumpMap = it.replyBumpMap - commentId,
                                replyPinMap = it.replyPinMap - commentId
                            )
                        }
                    } else {
                        // For a reply, only the parent's count is lowered, by one and never below
                        // 0, and the reply is removed from both the loaded list and the pin list;
                        // replyHasMoreMap and replyPageMap are left as they are.
                        updateState {
                            it.copy(
                                comments = it.comments.map { c ->
                                    if (c.id == parentId) {
                                        val current = c.replyCount ?: 0
                                        c.copy(replyCount = (current - 1).coerceAtLeast(0))
                                    } else c
                                },
                                repliesMap = it.repliesMap.mapValues { (key, list) ->
                                    if (key == parentId) {
                                        list.filterNot { r -> r.id == commentId }
                                    } else {
                                        list
                                    }
                                },
                                replyPinMap = it.replyPinMap.mapValues { (key, list) ->
                                    if (key == parentId) {
                                        list.filterNot { r -> r.id == commentId }
                                    } else {
                                        list
                                    }
                                }
                            )
                        }
                    }
                    // The local decrement is followed by a server read that overwrites the total,
                    // so an inaccurate cascade count is corrected once the detail fetch succeeds.
                    decreaseCount(removedCount)
                    reconcileWorkCommentTotal()
                }

                is ResultWrapper.Failure -> {
                    // A null exception message is shown as an empty string; results other than
                    // Success and Failure change nothing.
                    ToastUtils.show(result.exception.message.orEmpty(), 3)
                }

                else -> {}
            }
        }
    }

    /**
     * Not clamped, and computed from a snapshot in the same way as decreaseCount;
     * reconcileWorkCommentTotal later replaces it.
     */
    private fun increaseCount() {
        val next = getState().commentTotal + 1
        updateState { it.copy(commentTotal = next) }
        onCountChanged?.invoke(next)
    }

    /**
     * The new comment is passed as the first list to appendPage, and bumping scrollToTopRequestId
     * is the signal the UI can watch for a scroll to the top.
     */
    private fun insertTopComment(vo: MediaWorkCommentVO) {
        updateState {
            it.copy(
                comments = appendPage(listOf(vo), it.comments),
                scrollToTopRequestId = it.scrollToTopRequestId + 1
            )
        }
    }

    /**
     * Runs inside a single updateState, so the parent count, the pin list, the bump counter and
     * the has-more flag are all derived from the same state. The new reply goes into replyPinMap,
     * not repliesMap, until a fetched page contains it. A missing parent still gets pins, with a
     * count taken as 0 + 1.
     */
    private fun addReplyToComment(parentId: Long, vo: MediaWorkCommentVO) {
        updateState { state ->
            val parent = state.comments.find { it.id == parentId }
            val newReplyCount = (parent?.replyCount ?: 0) + 1
            val currentPins = state.replyPinMap[parentId].orEmpty()
            val newPins = appendPage(currentPins, listOf(vo))
            val newComments = state.comments.map {
                if (it.id == parentId) it.copy(replyCount = newReplyCount) else it
            }
            val newPinMap = state.replyPinMap + (parentId to newPins)
            // A per-parent counter raised by one on every local reply, starting from 0.
            val newBumpMap = state.replyBumpMap + (parentId to ((state.replyBumpMap[parentId] ?: 0) + 1))
            val loaded = state.repliesMap[parentId].orEmpty()
            val merged = appendUnseen(loaded, newPins)
            // The loaded and pinned replies, merged, are compared to the raised count. For
            // example, 10 loaded plus 1 pin against a count of 12 is checked with isBelowLimit(11,
            // 12).
            val newHasMore = state.replyHasMoreMap + (parentId to isBelowLimit(merged.size, newReplyCount.toLong()))
            state.copy(
                comments = newComments,
                replyPinMap = newPinMap,
                replyBumpMap = newBumpMap,
                replyHasMoreMap = newHasMore
            )
        }
    }

    /**
     * The guards read a snapshot taken before launching, while isCommentLoading is only set inside
     * the coroutine, so nextPage also comes from that snapshot.
     */
    fun loadMoreComments() {
        val workId = getMediaWorkId() ?: return
        val current = getState()
        if (current.isCommentLoading || current.commentNoMore) return
        scope.launch {
            updateState { it.copy(isCommentLoading = true) }
            val nextPage = current.commentPageNo + 1
            val result = repository.fetchMediaWorkCommentParentPage(
                workId.toString(),
                null,
                nextPage.toString(),
                COMMENT_PAGE_SIZE.toString()
            )
            when (result) {
                is ResultWrapper.Success -> {
                    val loadedList = result.data.list
                    updateState {
                        val merged = appendPage(it.comments, loadedList)
                        it.copy(
                            comments = merged,
                            commentPageNo = nextPage,
                            commentNoMore = loadedList.size < COMMENT_PAGE_SIZE,
                            isCommentLoading = false
                        )
                    }
                }

                is ResultWrapper.Failure -> updateState { it.copy(isCommentLoading = false) }
                else -> {}
            }
        }
    }

    fun loadMoreReplies(parentId: Long) {
        // The next page is derived by nextOrdinal from the last page stored for this parent, which
        // may be absent.
        val nextPage = nextOrdinal(getState().replyPageMap[parentId])
        scope.launch { loadReplyPage(parentId, nextPage) }
    }

    fun loadReplies(parentId: Long) {
        // The key is only written by a successful loadReplyPage, so after a failed first load this
        // call can try again.
        if (getState().replyPageMap.containsKey(parentId)) return
        scope.launch { loadReplyPage(parentId, 1) }
    }

    /**
     * extraId and onlyComment are only forwarded to fillReplyInfo. A failed fetch or a missing
     * work id leaves the state untouched.
     */
    private suspend fun loadReplyPage(
        parentId: Long,
        page: Int,
        extraId: Long? = null,
        onlyComment: MediaWorkCommentVO? = null
    ) {
        val workId = getMediaWorkId() ?: return
        val result = repository.fetchMediaWorkCommentReplyPage(workId.toString(), parentId.toString(), page.toString(), REPLY_PAGE_SIZE.toString())
        if (result !is ResultWrapper.Success) return
        // The parent is taken from a snapshot before updateState and is used only to resolve
        // nicknames.
        val parent = getState().comments.find { it.id == parentId }
        val fetched = fillReplyInfo(result.data.list, extraId, onlyComment)
        val serverTotal = result.data.total
        updateState {
            val currentReplies = it.repliesMap[parentId].orEmpty()
            val merged = appendPage(currentReplies, fetched).resolveReplyNicknames(parent)
            // 新拉取的回复已进主列表，清掉同 id 的 pin，避免重复展示
            val remainingPins = excludeFetched(it.replyPinMap[parentId].orEmpty(), merged)
            val newRepliesMap = it.repliesMap + (parentId to merged)
            val newPinMap = it.replyPinMap + (parentId to remainingPins)
            // The stored page only moves forward: with 3 stored, reloading page 1 keeps 3.
            val newPageMap = it.replyPageMap + (parentId to maxOf(it.replyPageMap[parentId] ?: 0, page))
            // Replies still pinned count toward the loaded total when comparing with the server's
            // total.
            val newHasMore = it.replyHasMoreMap + (parentId to isBelowLimit(appendUnseen(merged, remainingPins).size, serverTotal))
            val newComments = it.comments.map { comment ->
                if (comment.id == parentId) comment.copy(replyCount = serverTotal.toInt()) else comment
            }
            it.copy(
                repliesMap = newRepliesMap,
                replyPageMap = newPageMap,
                replyHasMoreMap = newHasMore,
                comments = newComments,
                replyPinMap = newPinMap
            )
        }
    }

    /**
     * Fetches only the first parent page and merges it into the existing list through
     * mergeNewestPage, without touching paging or reply maps.
     */
    private suspend fun reconcileParentHead() {
        val workId = getMediaWorkId() ?: return
        val page = repository.fetchMediaWorkCommentParentPage(workId.toString(), null, "1", COMMENT_PAGE_SIZE.toString())
        if (page !is ResultWrapper.Success) return
        val head = page.data.list
        updateState { state ->
            val merged = mergeNewestPage(state.comments, head)
            state.copy(comments = merged)
        }
    }

    /**
     * The snapshot is taken before reconcileReplyMeta changes the has-more flag, so wasFullyLoaded
     * reflects the state before the new reply's metadata was refreshed.
     */
    private suspend fun reconcileReplyAfterCreate(parentId: Long, commentId: Long, replyToComment: MediaWorkCommentVO?) {
        val snapshot = getState()
        val wasFullyLoaded = snapshot.replyPageMap.containsKey(parentId) &&
                snapshot.replyHasMoreMap[parentId] != true
        // Defaults to page 1 when no reply page has been loaded for this parent.
        val prevPage = snapshot.replyPageMap[parentId] ?: 1
        val serverTotal = reconcileReplyMeta(parentId) ?: return
        if (wasFullyLoaded) {
            val totalPages = pageCount(serverTotal, REPLY_PAGE_SIZE)
            // Only reloads when the server's page count is at most one beyond the last loaded
            // page: with prevPage 2, a totalPages of 3 reloads page 3, while 4 does nothing.
            if (totalPages <= prevPage + 1) {
                loadReplyPage(parentId, totalPages, commentId, replyToComment)
            }
        }
    }

    /**
     * Page 1 is requested only to read the total. It sets the parent's count, drops pins already
     * present in the loaded list and recomputes has-more, and returns null if the work id is
     * missing or the fetch fails.
     */
    private suspend fun reconcileReplyMeta(parentId: Long): Long? {
        val workId = getMediaWorkId() ?: return null
        val result = repository.fetchMediaWorkCommentReplyPage(workId.toString(), parentId.toString(), "1", REPLY_PAGE_SIZE.toString())
        if (result !is ResultWrapper.Success) return null
        val serverTotal = result.data.total
        updateState { state ->
            val loaded = state.repliesMap[parentId].orEmpty()
            val remainingPins = excludeFetched(state.replyPinMap[parentId].orEmpty(), loaded)
            state.copy(
                comments = state.comments.map {
                    if (it.id == parentId) it.copy(replyCount = serverTotal.toInt()) else it
                },
                replyHasMoreMap = state.replyHasMoreMap + (parentId to isBelowLimit(appendUnseen(loaded, remainingPins).size, serverTotal)),
                replyPinMap = state.replyPinMap + (parentId to remainingPins)
            )
        }
        return serverTotal
    }

    /**
     * 以服务端详情为准校正作品的评论总数：发送成功的乐观 +1、
     * 删除/删回复的级联递减都可能与真实数量有偏差，统一回收到此对齐。
     */
    private suspend fun reconcileWorkCommentTotal() {
        val workId = getMediaWorkId() ?: return
        val detail = repository.fetchMediaWorkDetail(workId)
        if (detail !is ResultWrapper.Success) return
        val count = detail.data.commentCount?.toLong() ?: return
        // setCommentTotal stores the value clamped at 0, while the callback receives the count
        // exactly as read.
        setCommentTotal(count)
        onCountChanged?.invoke(count)
    }

    fun refreshComments(scrollToTop: Boolean = false, pinCommentId: Long = 0L) {
        val workId = getMediaWorkId() ?: return
        scope.launch {
            // Paging is reset before the request, so a failed refresh leaves commentPageNo at 1
            // even though the old comments are still shown.
            updateState { it.copy(commentPageNo = 1, commentNoMore = false, isCommentLoading = true) }
            val result = repository.fetchMediaWorkCommentParentPage(workId.toString(), null, "1", COMMENT_PAGE_SIZE.toString())
            when (result) {
                is ResultWrapper.Success -> {
                    // pinCommentId defaults to 0, and scrolling on account of it happens only when
                    // it is positive and moveToFront left that id first.
                    val data = moveToFront(result.data.list, pinCommentId)
                    val scrollNeeded = scrollToTop || (pinCommentId > 0 && data.firstOrNull()?.id == pinCommentId)
                    updateState {
                        it.copy(
                            comments = data,
                            commentPageNo = 1,
                            commentNoMore = data.size >= result.data.total || data.size < COMMENT_PAGE_SIZE,
                            isCommentLoading = false,
                            repliesMap = emptyMap(),
                            replyHasMoreMap = emptyMap(),
                            replyPageMap = emptyMap(),
                            replyBumpMap = emptyMap(),
                            replyPinMap = emptyMap(),
                            scrollToTopRequestId = if (scrollNeeded) it.scrollToTopRequestId + 1 else it.scrollToTopRequestId
                        )
                    }
                }

                is ResultWrapper.Failure -> updateState { it.copy(isCommentLoading = false) }
                else -> {}
            }
        }
    }

    /**
     * Clearing the draft and zeroing the scroll request are two separate state updates.
     */
    fun resetCommentState() {
        resetDraft()
        updateState { it.copy(scrollToTopRequestId = 0) }
    }

    /**
     * A positive numeric currentUserId from state wins; a value that does not parse, or that is 0
     * or below, falls back to UserUtil.
     */
    private suspend fun resolveCurrentUserId(): Long {
        val id = getState().currentUserId.toLongOrNull() ?: 0
        return if (id > 0) id else UserUtil.getUserId().toLong()
    }

    fun sendComment() {
        val workId = getMediaWorkId() ?: return
        val current = getState()
        // isSending is set before launching and cleared in finally, so an exception thrown during
        // the post or the reconciliation still reopens sending.
        if (current.isSending) return
        val text = current.composeText.trim()
        // Whitespace-only text is rejected, and the trimmed text is what gets posted.
        if (text.isBlank()) return
        val target = current.replyTarget
        updateState { it.copy(isSending = true) }
        scope.launch {
            try {
                val result = repository.createMediaWorkComment(buildCreateDto(workId, text, target))
                if (result is ResultWrapper.Success) {
                    ToastUtils.showSuccess("")
                    val newCommentId = result.data as Number
                    val userId = resolveCurrentUserId()
                    val nickname = UserUtil.getUserInfo()?.nickname
                    val avatar = UserUtil.getUserInfo()?.avatar
                    val newComment = createComment(newCommentId.toLong(), workId, text, userId, nickname, avatar, target, formatTimestamp())
                    resetDraft()
                    increaseCount()
                    // 回复挂到父评论下、一级评论插入列表头；无论哪种都与服务端对齐
                    val parentId = target?.parentId?.takeIf { it != 0L } ?: target?.id
                    if (parentId != null) {
                        addReplyToComment(parentId, newComment)
                        // This runs after the optimistic pin so that the server page can replace
                        // it.
                        reconcileReplyAfterCreate(parentId, newCommentId.toLong(), target)
                    } else {
                        insertTopComment(newComment)
                        reconcileParentHead()
                    }
                    // This runs last in both branches, so the server count replaces the local
                    // increment.
                    reconcileWorkCommentTotal()
                } else if (result is ResultWrapper.Failure) {
                    ToastUtils.show(result.exception.message ?: "评论发送失败", 3)
                }
            } finally {
                updateState { it.copy(isSending = false) }
            }
        }
    }

    /**
     * Only stores the id; resolveCurrentUserId later reads it as the author id of new comments.
     */
    fun filterByUser(userId: String) {
        updateState { it.copy(currentUserId = userId) }
    }

    /**
     * Unlike resetDraft, this leaves the composer open while clearing the text and the target.
     */
    fun clearErrorState() {
        updateState { it.copy(composeText = "", isComposing = true, replyTarget = null) }
    }

    fun setReplyTarget(target: MediaWorkCommentVO) {
        updateState { it.copy(replyTarget = target, isComposing = true, composeText = "") }
    }

    /**
     * Both the optimistic change and the rollback apply to top-level comments and loaded replies
     * only, not to pinned replies. A failure reapplies the opposite value, and any other result
     * keeps the optimistic state.
     */
    fun toggleCommentLike(commentId: Long, liked: Boolean) {
        // 乐观更新
        updateState { s ->
            s.copy(
                comments = updateLikeState(s.comments, commentId, liked),
                repliesMap = s.repliesMap.mapValues { (_, replies) ->
                    updateLikeState(replies, commentId, liked)
                }
            )
        }
        scope.launch {
            when (val result = repository.likeMediaWorkComment(MediaWorkCommentLikeDto(commentId, liked))) {
                is ResultWrapper.Failure -> {
                    // 失败回滚
                    updateState { s ->
                        s.copy(
                            comments = updateLikeState(s.comments, commentId, !liked),
                            repliesMap = s.repliesMap.mapValues { (_, replies) ->
                                updateLikeState(replies, commentId, !liked)
                            }
                        )
                    }
                }
                else -> {}
            }
        }
    }

    fun updateComposeText(text: String) {
        updateState { it.copy(composeText = text) }
    }
}
