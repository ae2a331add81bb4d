/*
 * Suspending wrapper that passes the expanded messages, anchoring flag and list state unchanged to
 * scrollListToLatest.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToBottomSuspend(
    expandedMessages: List<MainChatMessageItem>,
    useBottomAnchoredChatList: Boolean,
    listState: LazyListState
) {
    scrollListToLatest(expandedMessages, useBottomAnchoredChatList, listState)
}
