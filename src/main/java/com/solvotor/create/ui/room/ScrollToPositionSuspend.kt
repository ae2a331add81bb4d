/*
 * Suspending wrapper that forwards its three arguments unchanged to scrollListSuspend and returns
 * once that call completes.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToPositionSuspend(
    expandedMessages: List<MainChatMessageItem>,
    useBottomAnchoredChatList: Boolean,
    listState: LazyListState
) {
    scrollListSuspend(expandedMessages, useBottomAnchoredChatList, listState)
}
