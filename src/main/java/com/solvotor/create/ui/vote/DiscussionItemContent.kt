/*
 * Binds one discussion row of a lazy list to CommentRowWithOptions, holding every list-level input
 * and callback so each item needs only its index. Replies come from repliesByParent keyed by the
 * row's id, and selection comes from selectedMap. Reply text and selection are shared
 * MutableStates handed to a remembered listener.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solvotor.common.model.vo.DiscussionRespVO

internal class DiscussionItemContent(
    private val discussions: List<DiscussionRespVO>,
    private val repliesByParent: Map<Long, List<DiscussionRespVO>>,
    private val selectedMap: Map<Long, Boolean>,
    private val onAction: (DiscussionRespVO, Long) -> Unit,
    private val onLongValue: (Long) -> Unit,
    private val onAction2: (Long) -> Unit,
    private val flag: Boolean,
    private val onAction3: () -> Unit,
    private val onAction4: (Long, Int) -> Unit,
    private val text: String,
    private val onLongValue2: (Long) -> Unit,
    private val replyState: MutableState<String>,
    private val selectedState: MutableState<Long>,
) {
    @Composable
    fun LazyItemScope.RenderDiscussionItem(index: Int) {
        // index must be within the bounds of discussions, or the list access throws.
        val vo = discussions[index]
        // A missing reply entry gives an empty list and a missing selection counts as unselected.
        // The like and toggle wrappers are remembered keyed on their callbacks, so a new lambda
        // gets a new wrapper.
        CommentRowWithOptions(
            discussion = vo,
            replies = repliesByParent[vo.id] ?: emptyList(),
            onReplyTextChanged = remember { ReplySelectListener(replyState, selectedState) },
            selectOption = onAction,
            onLikeClick = remember(onLongValue) { LongValueCallback(onLongValue) },
            onReplyClick = onAction2,
            showRepliesSelf = flag,
            onHideRepliesSelf = onAction3,
            onFetchMoreReplies = onAction4,
            parentTitle = text,
            isSelected = selectedMap[vo.id] == true,
            onToggleSelect = remember(onLongValue2) { LongValueRelay(onLongValue2) },
        )
    }
}
