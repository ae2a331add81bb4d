/*
 * Shows a modal bottom sheet with a discussion thread and an input for writing replies. The
 * discussions, reply maps and loading flags come from the caller and are passed down to each
 * DiscussionItem. Every user action goes back out through the callbacks. The sheet itself only
 * holds the reply state: the text, whether the input is open, and which discussion is being
 * answered. An item's onReply sets the target and opens the input. The reply dialog's send action
 * then builds the ids for onSendReply, and a full-screen overlay or the cancel action closes the
 * input again.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.ui.ext.customClickable

/**
 * The maps are keyed by discussion id. The sheet passes them down unchanged, so the caller owns
 * all reply paging and expansion state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReadingDiscussionSheet(
    sheetState: SheetState,
    discussionCount: Long,
    discussions: List<DiscussionRespVO>,
    replies: Map<Long, List<DiscussionRespVO>>,
    expandedReplies: Map<Long, Boolean>,
    replyPages: Map<Long, Int>,
    replyCounts: Map<Long, Int>,
    canReply: Boolean,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    currentUserName: String,
    onLikeClick: (Long, Boolean) -> Unit,
    onSendReply: (text: String, parentId: Long?, replyUserId: Long?, replyId: Long?, callback: (Boolean) -> Unit) -> Unit,
    onRefresh: () -> Unit,
    onLoadReplies: (Long) -> Unit,
    onDeleteClick: (Long) -> Unit,
    onRepliesPageChange: (Long, Long) -> Unit,
    onUserClick: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // These three values survive recomposition but start fresh when the sheet leaves composition.
    // An open reply is therefore lost when the sheet is dismissed.
    var replyText by remember { mutableStateOf("") }
    var isReplying by remember { mutableStateOf(false) }
    var replyTarget by remember { mutableStateOf<DiscussionRespVO?>(null) }
    // The overlay uses this to drop focus, which hides the keyboard when the reply is abandoned.
    val focusManager = LocalFocusManager.current

    // Passing an empty dragHandle removes the default handle. A swipe or outside tap still reaches
    // onDismiss through onDismissRequest.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
        containerColor = Color(0xFF333333),
        dragHandle = {},
    ) {
        // The content is capped at three quarters of the available height.
        Column(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(0.75f)
        ) {
            // The header row receives the same onDismiss as the sheet, so closing from the header
            // ends the whole sheet.
            invokeReplyBar(discussionCount, canReply, onDismiss)

            // weight(1f) gives the list all the space left between the header and the reply
            // dialog, which keeps the dialog pinned at the bottom.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth()
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(bottom = 8.dp),
                ) {
                    // With no discussions, a 200dp blank keeps the sheet from shrinking. The
                    // spinner and bottom spacer are only added when the list is not empty.
                    if (discussions.isEmpty()) {
                        item {
                            Spacer(modifier = Modifier.fillMaxWidth().height(200.dp))
                        }
                    } else {
                        // Each item receives the full maps. The onReply callback records which
                        // discussion was tapped and opens the input.
                        items(discussions) { discussion ->
                            DiscussionItem(
                                discussion = discussion,
                                replies = replies,
                                replyPages = replyPages,
                                expandedReplies = expandedReplies,
                                replyCounts = replyCounts,
                                onLikeClick = onLikeClick,
                                onLoadReplies = onLoadReplies,
                                onUserClick = onUserClick,
                                canReply = canReply,
                                onDismiss = onDismiss,
                                onRepliesPageChange = onRepliesPageChange,
                                currentUserName = currentUserName,
                                onDeleteClick = onDeleteClick,
                                onReply = { target ->
                                    replyTarget = target
                                    isReplying = true
                                },
                            )
                        }
                        item {
                            // This item is always present but empty unless more discussions are
                            // loading, so the spinner appears at the end of the list.
                            if (isLoadingMore) {
                                Box(
                                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(20.dp),
                                        strokeWidth = 2.dp
                                    )
                                }
                            }
                        }
                        // This leaves 80dp of space after the last discussion when scrolling to
                        // the end.
                        item {
                            Spacer(modifier = Modifier.height(80.dp))
                        }
                    }
                }

                // While replying, a tap outside the input closes the reply and hides the keyboard
                if (isReplying) {
                    // The overlay is declared after the LazyColumn inside the same Box, so it
                    // draws on top. It takes every tap before the list does, and indication = null
                    // suppresses any press feedback.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .customClickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) {
                                isReplying = false
                                replyTarget = null
                                replyText = ""
                                focusManager.clearFocus()
                            }
                    )
                }
            }

            // Visibility follows isReplying. Cancel clears the text and target, while close
            // dismisses the whole sheet.
            replyDialog(
                text = replyText,
                onTextChange = { replyText = it },
                isVisible = isReplying,
                target = replyTarget,
                canReply = canReply,
                onShow = { isReplying = true },
                onClose = onDismiss,
                onCancel = {
                    isReplying = false
                    replyText = ""
                    replyTarget = null
                },
                onSend = {
                    if (replyText.isNotBlank()) {
                        // Replies stay under the top-level discussion: use the target's parent, or the target itself
                        val parentId = replyTarget?.parentId?.takeIf { it != 0L } ?: replyTarget?.id
                        // For example, target id 5 with parentId 0 gives parentId 5. Target id 30
                        // with parentId 12 gives parentId 12, replyId 30. With no target, all
                        // three ids are null. State is cleared only on success, so after a failure
                        // the text stays in the input.
                        onSendReply(replyText, parentId, replyTarget?.userId, replyTarget?.id) { success ->
                            if (success) {
                                isReplying = false
                                replyText = ""
                                replyTarget = null
                            }
                        }
                    }
                },
            )
        }
    }
}
