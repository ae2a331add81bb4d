/*
 * Renders Compose previews of the floating task-vote bar and the task vote dialog from
 * RoomDetailUiState.preview() data, and provides small helpers for reading and writing Compose
 * state holders. onChatListChanged reacts to a new chat list by launching a scroll in the caller's
 * scope and then setting the jump-to-bottom flags. The remaining helpers either touch
 * MutableIntState.intValue directly or delegate to other state functions.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import com.solvotor.resource.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun RoomDetailFloatingTaskVoteBarVotedPreview() {
    val uiState = RoomDetailUiState.preview()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF1C1C1C))
            .padding(dimensionResource(R.dimen.dp_20)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Shows the bar after voting, with the preview's taskSummaryParticipants as voters and
        // no-op callbacks.
        RoomDetailFloatingTaskVoteBar(
            voted = true,
            voters = uiState.taskSummaryParticipants,
            onVoteClick = {},
            onStartVoting = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun RoomDetailTaskVoteDialogPreview() {
    // A null selection with voted false shows the dialog before any option is chosen.
    RoomDetailTaskVoteDialog(
        options = RoomDetailUiState.preview().voteOptions,
        selectedOptionId = null,
        voted = false,
        onOptionSelected = {},
        onDismiss = {},
        onConfirm = {},
    )
}

fun onChatListChanged(
    chatList: List<ChatMessage>,
    scope: CoroutineScope,
    isAtBottom: Boolean,
    listState: LazyListState,
    showJumpToBottom: MutableState<Boolean>,
    jumpVisibleByScroll: MutableState<Boolean>,
) {
    // An empty list leaves both flags untouched and starts no scroll.
    if (chatList.isEmpty().not()) {
        // launch returns without waiting, so the two flag writes below do not wait for the scroll
        // to finish.
        scope.launch { ScrollToBottomSuspend(chatList, isAtBottom, listState) }
        setVisibilityState(showJumpToBottom, false)
        setLoadingState(jumpVisibleByScroll, true)
    }
}

fun readIntState(state: MutableIntState): Int {
    return state.intValue
}

fun currentStateText(state: MutableState<String>): String {
    return readStateText(state)
}

fun onBoundsChanged(state: MutableState<Rect>, bounds: Rect) {
    setRect(state, bounds)
}

fun writeIntState(state: MutableIntState, value: Int) {
    state.intValue = value
}

fun updateStateText(state: MutableState<String>, text: String) {
    setStateText(state, text)
}

// Runs the callback only when the state is currently off, then flips the state.
fun toggleWithCallback(callback: () -> Unit, state: MutableState<Boolean>) {
    if (readBooleanState(state).not()) {
        callback.invoke()
    }
    // The state is read again after the callback, so the flip uses its value at that point: off
    // runs the callback then turns on; on just turns off.
    setBooleanState(state, readBooleanState(state).not())
}

fun currentIntValue(state: MutableIntState): Int {
    return state.intValue
}

fun isStateChecked(state: MutableState<Boolean>): Boolean {
    return isChecked(state)
}

fun updateIntValue(state: MutableIntState, value: Int) {
    state.intValue = value
}

/**
 * Reads through getIntStateValue instead of touching intValue directly as readIntState does.
 */
fun intStateValue(state: MutableIntState): Int {
    return getIntStateValue(state)
}
