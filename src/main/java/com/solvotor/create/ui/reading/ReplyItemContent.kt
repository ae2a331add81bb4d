/*
 * Builds one discussion row of a lazy list from the items list and from per-id maps for child
 * replies, loading, expansion and indent, then passes everything to DiscussionContent. Each lookup
 * falls back to a default when an id has no entry. Selecting a reply writes to the shared
 * selectedReplyState and replySheetVisibleState, so whatever reads those states reacts to a
 * selection in any row.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solvotor.common.model.vo.DiscussionReqVO
import com.solvotor.common.model.vo.DiscussionRespVO

internal class ReplyItemContent(
    private val items: List<DiscussionRespVO>,
    private val childReplies: Map<String, List<DiscussionRespVO>>,
    private val loadingMap: Map<String, Any?>,
    private val expandedMap: Map<String, Boolean>,
    private val indentMap: Map<String, Int>,
    private val onReplySubmit: (DiscussionReqVO, DiscussionRespVO?) -> Unit,
    private val onDurationChange: (Long) -> Unit,
    private val onVoteChanged: (DiscussionRespVO) -> Unit,
    private val canInteract: Boolean,
    private val onMoreClick: () -> Unit,
    private val onReplyAction: (DiscussionReqVO, DiscussionRespVO?) -> Unit,
    private val currentUserId: String?,
    private val onItemClick: (DiscussionRespVO) -> Unit,
    private val selectedReplyState: MutableState<DiscussionRespVO?>,
    private val replySheetVisibleState: MutableState<Boolean>
) {

    @Composable
    fun ReplyItem(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this line throws.
        val discussion = items[index]
        val replyMap = childReplies[discussion.id] ?: emptyList()
        // Any non-null value marks the row as loading, while a key mapped to null counts as not
        // loading.
        val isLoading = loadingMap[discussion.id] != null
        val isExpanded = expandedMap[discussion.id] ?: false
        // An id with no entry defaults to indent level 0.
        val indentLevel = indentMap[discussion.id] ?: 0

        DiscussionContent(
            discussion = discussion,
            replyList = replyMap,
            onReplySelected = remember {
                // Because remember has no keys here, the action is built once per row, and state
                // objects passed to later instances of this class are not picked up.
                ReplySelectAction(
                    selectedReply = selectedReplyState,
                    replySheetVisible = replySheetVisibleState
                )
            },
            onReplySubmit = onReplySubmit,
            onDurationChange = remember(onDurationChange) { DurationChangeAction(onDurationChange) },
            onVoteChanged = onVoteChanged,
            canInteract = canInteract,
            onMoreClick = onMoreClick,
            onReplyAction = onReplyAction,
            currentUserId = currentUserId,
            isLoading = isLoading,
            isExpanded = isExpanded,
            onItemClick = onItemClick,
            indentLevel = indentLevel
        )
    }
}
