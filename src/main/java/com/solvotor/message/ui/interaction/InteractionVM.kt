/*
 * Fetches paged interaction messages from MessageApi for the selected category, turns each server
 * item into a display row and turns row taps into navigation effects. Events arrive through
 * onEvent. LoadData marks the whole category read and then fetches page one. Refresh and filter
 * changes reset pageIndex to 1. Load-more raises pageIndex first, and loadData lowers it again if
 * that page fails. Each loadData cancels the job of the previous one, so an older response cannot
 * land over a newer request, and only a successful delete removes a row.
 */
package com.solvotor.message.ui.interaction

import androidx.lifecycle.viewModelScope
import app.carousel.BasUiState
import app.theme.ColorPalette
import api.MessageApi
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MessageOperationDTO
import com.solvotor.common.model.vo.request.MarkReadReqVO
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.solvotor.message.ui.interaction.InteractionEvent as InteractionAction
import com.solvotor.message.ui.interaction.InteractionMessageItemUi as InteractionMessageItem
import com.solvotor.message.ui.interaction.InteractionUiState as InteractionState

/**
 * Interaction 页 ViewModel：点赞收藏 / 关注 / 评论与@ 等互动类消息。
 */
@HiltViewModel
class InteractionVM @Inject constructor(
    private val messageRepository: MessageApi,
) : BaseViewModel<InteractionState, InteractionAction>() {

    /**
     * One-based page number sent to the server, shared by refresh, load-more and the failure
     * rollback in loadData.
     */
    private var pageIndex = 1
    /**
     * Handle of the running fetch, kept so the next loadData can cancel it.
     */
    private var loadJob: Job? = null
    /**
     * SOURCE_NAME is the messageType sent with read and delete requests, and the TYPE_ values are
     * compared against the integer interactionType of each item.
     */
    companion object {
        private const val SOURCE_NAME = "interaction"
        private const val SOURCE_TYPE = 2
        private const val TYPE_FOLLOW = 1
        private const val TYPE_STAR = 2
        private const val TYPE_COMMENT = 3
        private const val TYPE_APPROVE = 4
        private const val TYPE_UNKNOWN = 5
    }

    override fun createInitialState(): InteractionState = InteractionState()

    /**
     * Refresh (isLoadMore false) replaces the list with the page for pageIndex, while load-more
     * appends to it. Both end by telling refreshLayoutState whether they succeeded.
     */
    private fun loadData(isLoadMore: Boolean = false) {
        // A load-more cut off below would leave its footer loading, so it ends as failed.
        val refreshLayoutState = uiState.value.refreshLayoutState
        if (!isLoadMore && refreshLayoutState.isLoadMoreInProgress) viewModelScope.launch { refreshLayoutState.finishLoadMore(false, true) }
        // Without this cancel, a slow reply for an older filter or page could arrive after a newer
        // one and overwrite the list with stale rows.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            if (!isLoadMore) {
                // Only a refresh shows the full-screen loading state, so rows that are already
                // loaded stay visible while the next page is fetched.
                updateState { it.copy(basUiState = BasUiState.Loading) }
            }
            val currentFilter = uiState.value.currentFilter
            // ALL sends a null type, and the other filters send their category code as a string.
            val typeParam = when (currentFilter) {
                InteractionFilter.FOLLOW -> "1"
                InteractionFilter.LIKE_AND_COLLECT -> "2"
                InteractionFilter.COMMENT_AND_MENTION -> "3"
                InteractionFilter.ALL -> null
            }
            when (val resp = messageRepository.getInteractionMessages(
                typeParam,
                pageIndex.toString(),
            )) {
                is ResultWrapper.Success -> {
                    val pageData = resp.data
                    // A success with no page data is handled as an empty page.
                    val list = pageData?.list ?: emptyList()
                    val messages = list.map { itemVO ->
                        val target = itemVO.target
                        val interactionType = itemVO.interactionType?.toInt()
                        val targetComment = target?.commentContent.orEmpty()
                        val parentCommentId = target?.parentId ?: 0L
                        // Only a comment interaction with a non-blank target comment gets the
                        // preview layout. For example, with type 3, commentContent "nice" and
                        // parentId 42, the row shows "nice" with the reply tail text. With
                        // parentId 0, the tail becomes the item's own content instead.
                        val showTargetPreview = interactionType == TYPE_COMMENT && targetComment.isNotBlank()
                        val displayContent = if (showTargetPreview) targetComment else itemVO.content.orEmpty()
                        val previewTail = if (showTargetPreview) {
                            if (parentCommentId > 0L) "回复了你的评论" else itemVO.content.orEmpty()
                        } else {
                            ""
                        }
                        InteractionMessageItem(
                            id = itemVO.id?.toString() ?: "",
                            senderId = itemVO.senderId?.toString() ?: "",
                            senderAvatar = itemVO.senderAvatar ?: "",
                            senderName = itemVO.senderNickname ?: "",
                            content = displayContent,
                            time = formatTimeText(itemVO.createTime),
                            badge = when (interactionType) {
                                TYPE_FOLLOW -> InteractionBadgeType.Follow
                                TYPE_STAR -> InteractionBadgeType.Star
                                TYPE_COMMENT -> InteractionBadgeType.Comment
                                TYPE_APPROVE -> InteractionBadgeType.Approve
                                else -> null
                            },
                            isTargetContent = showTargetPreview,
                            targetTail = previewTail,
                            preview = target?.coverUrl.orEmpty(),
                            interactionType = interactionType,
                            businessType = itemVO.businessType?.toInt(),
                            businessId = itemVO.businessId ?: "",
                            jumpUrl = itemVO.jumpUrl ?: "",
                            hasTarget = target != null,
                            parentId = parentCommentId,
                            commentId = target?.commentId ?: 0L
                        )
                    }
                    // The empty state is chosen from the merged list, so an empty load-more page
                    // never blanks rows that are already shown.
                    updateState { st ->
                        val newItems = if (isLoadMore) st.items + messages else messages
                        st.copy(
                            items = newItems,
                            basUiState = if (newItems.isEmpty()) BasUiState.EmptyState(
                            ) else BasUiState.DefaultBasUiState
                        )
                    }
                    // The end of the list is detected only when a page comes back empty. If page 3
                    // returns no rows, finishLoadMore(true, false) stops further loading.
                    val hasMoreData = list.isNotEmpty()
                    if (isLoadMore) {
                        // This is read after updateState, and the copy keeps the same
                        // refreshLayoutState object.
                        uiState.value.refreshLayoutState.finishLoadMore(true, hasMoreData)
                    } else {
                        uiState.value.refreshLayoutState.finishRefresh(true)
                    }
                }
                is ResultWrapper.Failure -> {
                    // The error screen appears only when nothing is loaded. Otherwise the existing
                    // rows stay on screen.
                    updateState { st ->
                        st.copy(
                            basUiState = if (st.items.isEmpty()) BasUiState.Error(
                                resp.exception.message ?: "",
                            ) else BasUiState.DefaultBasUiState
                        )
                    }
                    if (isLoadMore) {
                        // This undoes the increment made in onEvent, so the next load-more asks
                        // for the same page again.
                        pageIndex--
                        uiState.value.refreshLayoutState.finishLoadMore(false, false)
                    } else {
                        uiState.value.refreshLayoutState.finishRefresh(false, false)
                    }
                }
            }
        }
    }

    /**
     * An id that is not in the current list does nothing. A non-blank jumpUrl takes priority over
     * every businessType route.
     */
    fun openInteractionTarget(id: String) {
        val item = uiState.value.items.firstOrNull { it.id == id } ?: return
        val jumpUrl = item.jumpUrl.trim()
        if (jumpUrl.isNotEmpty()) {
            viewModelScope.launch {
                sendEffect(NavigationEvent.NavigateToJumpUrl(jumpUrl))
            }
            return
        }
        viewModelScope.launch {
            // The destination depends on businessType, and for types 4 and 5 also on
            // interactionType. Routes that need a numeric id stop silently when the id is blank,
            // unparsable or not positive.
            when (item.businessType) {
                1 -> sendEffect(NavigationEvent.NavigateToPersonal(item.senderId, true))
                2 -> {
                    if (item.businessId.isBlank()) return@launch
                    sendEffect(NavigationEvent.NavigateToRole(item.businessId))
                }
                3 -> {
                    if (item.businessId.isBlank()) return@launch
                    sendEffect(NavigationEvent.NavigateToStory(item.businessId))
                }
                // A star opens the post without comments. Every other interaction opens the
                // reading room named by businessId, and pins the parent reply if one is set,
                // otherwise the comment.
                4 -> {
                    // For example, parentId 0 and commentId 77 give 77, so the comment section
                    // opens pinned to 77.
                    val targetReplyId = firstPositive(item.parentId, item.commentId)
                    val openComments = item.hasTarget || targetReplyId > 0L
                    if (item.interactionType == TYPE_STAR) {
                        openPostDetail(item.businessId, false)
                    } else {
                        openCommentDetail(item.businessId, openComments, targetReplyId)
                    }
                }
                // A non-star item with a target opens the post's comments pinned to the reply. A
                // star item on this business type leads to the sender's profile instead.
                5 -> {
                    if (item.interactionType != TYPE_STAR) {
                        if (item.hasTarget) {
                            val targetReplyId = firstPositive(item.parentId, item.commentId)
                            openPostDetail(item.businessId, true, targetReplyId)
                        } else {
                            openPostDetail(item.businessId, false)
                        }
                    } else {
                        val senderId = item.senderId.toLongOrNull() ?: return@launch
                        if (senderId <= 0L) return@launch
                        sendEffect(NavigationEvent.NavigateToPersonal(item.senderId, true))
                    }
                }
                else -> {
                    // Unknown or null business types fall back to the sender's profile, but only
                    // when senderId parses as a positive number.
                    val senderId = item.senderId.toLongOrNull() ?: return@launch
                    if (senderId <= 0L) return@launch
                    sendEffect(NavigationEvent.NavigateToPersonal(item.senderId, true))
                }
            }
        }
    }

    /**
     * Returns the first argument that is above zero, or 0 when neither is. For example, (5, 9)
     * gives 5, (0, 9) gives 9 and (-1, 0) gives 0.
     */
    private fun firstPositive(first: Long, second: Long): Long =
        if (first > 0L) first else if (second > 0L) second else 0L

    /**
     * Does nothing unless postId parses to a positive Long. A targetReplyId of 0 means no comment
     * is pinned.
     */
    private suspend fun openPostDetail(
        postId: String,
        openComments: Boolean,
        targetReplyId: Long = 0L,
    ) {
        val numericId = postId.toLongOrNull() ?: return
        if (numericId <= 0L) return
        sendEffect(
            NavigationEvent.NavigateToWorkDetails(
                workId = numericId,
                openComment = openComments,
                pinCommentId = targetReplyId,
            )
        )
    }

    /**
     * The parsed id is sent as the roomId of the collection-reading screen, and fallbackToComment
     * decides whether its discussion opens.
     */
    private suspend fun openCommentDetail(
        commentId: String,
        fallbackToComment: Boolean = false,
        targetReplyId: Long = 0L,
    ) {
        val numericId = commentId.toLongOrNull() ?: return
        if (numericId <= 0L) return
        sendEffect(
            NavigationEvent.NavigateToCollectionReading(
                roomId = numericId,
                openDiscussion = fallbackToComment,
                pinCommentId = targetReplyId,
            )
        )
    }

    /**
     * Checks that the id is a positive number, but sends the original string on to the profile
     * screen.
     */
    fun openUserProfile(userId: String) {
        val targetUserId = userId.toLongOrNull() ?: return
        if (targetUserId <= 0L) return
        viewModelScope.launch {
            sendEffect(NavigationEvent.NavigateToPersonal(userId, true))
        }
    }

    fun refresh() {
        pageIndex = 1
        loadData()
    }

    /**
     * Returns the time as month/day, or the trimmed input unchanged when it cannot be parsed.
     * Blank or null input gives an empty string.
     */
    private fun formatTimeText(value: String?): String {
        val raw = value?.trim().orEmpty()
        if (raw.isBlank()) return ""
        return runCatching {
            // 不超过 10 位的数字按秒级时间戳处理
            val timestamp = raw.toLongOrNull()?.takeIf { it > 0L }?.let {
                // A positive number of at most 10 digits is treated as seconds and multiplied to
                // milliseconds, while longer numbers are already milliseconds. So "1700000000"
                // becomes 1700000000000.
                if (raw.length <= 10) it * 1000L else it
            } ?: run {
                // A 'T' separator becomes a space and any fraction after '.' is dropped. The
                // longer patterns are tried first because SimpleDateFormat.parse does not need to
                // consume the whole string, so "yyyy-MM-dd" would also accept a full timestamp and
                // lose its time.
                val normalized = raw.replace('T', ' ').substringBefore(".").trim()
                listOf(
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy/MM/dd HH:mm:ss",
                    "yyyy-MM-dd HH:mm",
                    "yyyy/MM/dd HH:mm",
                    "yyyy-MM-dd",
                    "yyyy/MM/dd",
                ).firstNotNullOfOrNull { pattern ->
                    runCatching {
                        SimpleDateFormat(pattern, Locale.getDefault()).parse(normalized)?.time
                    }.getOrNull()
                } ?: return@runCatching raw
            }
            // Only month and day are kept, so the year and the time of day are not shown.
            SimpleDateFormat("M/d", Locale.getDefault()).format(Date(timestamp))
        }.getOrElse { raw }
    }

    /**
     * A null messageId marks the whole interaction category read. The result, success or failure,
     * is ignored.
     */
    fun markAllRead() {
        viewModelScope.launch {
            when (messageRepository.markMessagesRead(MarkReadReqVO(messageId = null, messageType = SOURCE_NAME))) {
                is ResultWrapper.Success -> Unit
                is ResultWrapper.Failure -> Unit
            }
        }
    }

    fun markRead(id: String) {
        // Ids that do not fit in an Int are skipped without sending a request.
        val messageId = id.toIntOrNull() ?: return
        viewModelScope.launch {
            when (messageRepository.markMessagesRead(
                MarkReadReqVO(messageId = messageId, messageType = SOURCE_NAME)
            )) {
                is ResultWrapper.Success -> Unit
                is ResultWrapper.Failure -> Unit
            }
        }
    }

    /**
     * The row is removed only after the server accepts the deletion. On failure the list stays as
     * it was.
     */
    fun deleteMessage(id: String) {
        val messageId = id.toLongOrNull() ?: return
        viewModelScope.launch {
            when (val resp = messageRepository.operateMessage(
                MessageOperationDTO(
                    messageIds = listOf(messageId),
                    messageType = SOURCE_NAME
                )
            )) {
                is ResultWrapper.Success -> {
                    updateState { st ->
                        val nextItems = st.items.filterNot { it.id == id }
                        st.copy(
                            items = nextItems,
                            basUiState = if (nextItems.isEmpty()) BasUiState.EmptyState(
                            ) else BasUiState.DefaultBasUiState
                        )
                    }
                }
                is ResultWrapper.Failure -> {
                }
            }
        }
    }

    /**
     * LoadData marks the category read before fetching. The two run in separate coroutines, so
     * they are not ordered on the network.
     */
    override fun onEvent(event: InteractionAction) {
        when (event) {
            InteractionAction.LoadData -> {
                markAllRead()
                loadData()
            }
            InteractionAction.OnRefresh -> refresh()
            InteractionAction.OnLoadMore -> {
                // The page number goes up before the request, and loadData lowers it again if the
                // request fails.
                pageIndex++
                loadData(true)
            }
            is InteractionAction.OnFilterSelected -> {
                // The filter is stored first because loadData reads currentFilter from uiState
                // when it builds the request.
                updateState { it.copy(currentFilter = event.filter) }
                refresh()
            }
            is InteractionAction.OnDeleteMessage -> deleteMessage(event.id)
            is InteractionAction.OnMessageClick -> {
                // Marking read and navigating are launched independently, so navigation does not
                // wait for the read request.
                markRead(event.id)
                openInteractionTarget(event.id)
            }
            is InteractionAction.OnAvatarClick -> openUserProfile(event.senderID)
        }
    }
}
