/*
 * Renders the room page as one Compose column on a dark background: top buttons, header card,
 * description, the optional task card and vote bar, the tabs, and a weighted area that shows
 * either the chat list or the co-created chapters, with the ranking column laid over its top end.
 * Local remembered state holds the selected tab, some dialog flags, the audition draft and the
 * chosen vote option. Everything else is read from RoomDetailUiState, and user actions go out
 * through RoomDetailActions callbacks. Dialogs are composed after the column so they draw above
 * it; those driven by state flags close only when the state changes.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.RoundedImage

/**
 * The room page: the room's header with its join action, the contribution ranking,
 * the running task with its vote and summary, the co-created chapters, the promotion records and
 * the room chat with its input. The state comes from RoomDetailVM; every action goes to the
 * activity through [RoomDetailActions].
 */
@Composable
fun RoomDetailScreen(
    state: RoomDetailUiState,
    actions: RoomDetailActions,
    roomId: String?,
) {
    // Tab 0 shows the chat and any other value shows the co-created content. Clicking the header
    // card sets it to 1.
    var tab by remember { mutableStateOf(0) }
    var showHeatDialog by remember { mutableStateOf(false) }
    var showAudition by remember { mutableStateOf(false) }
    var auditionText by remember { mutableStateOf("") }
    // Null until the user picks an option in the vote dialog. It is not reset after a confirm or a
    // dismiss, so reopening the dialog shows the last pick.
    var selectedVoteOption by remember { mutableStateOf<Long?>(null) }
    var showSummary by remember { mutableStateOf(false) }
    // userStatus 0 or 1 counts as membership, which enables the chat input and task management.
    // Any other value, including an unset status, does not.
    val isMember = state.userStatus == 0L || state.userStatus == 1L

    // Keyed on roomId, so reference data is requested once on entry and again whenever the id
    // changes, including a change to or from null.
    LaunchedEffect(roomId) { actions.onPrepareReferenceData() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0D0D0D))
            .statusBarsPadding(),
    ) {
        // Editing in the top buttons needs status 0, which is narrower than isMember.
        RoomDetailTopActionButtons(
            onMoreClick = actions.onMoreClick,
            onClose = actions.onCloseClick,
            canEdit = state.userStatus == 0L,
            onAction1 = actions.onPublishTaskClick,
            onAction2 = actions.onVersionManageClick,
            onAction3 = actions.onRoomSettingClick,
            onAction4 = actions.onReportClick,
            modifier = Modifier.fillMaxWidth(),
        )
        // Both header callbacks only change local state: a card tap switches to the co-create tab,
        // and a join tap opens the audition dialog.
        RoomDetailHeaderCard(
            name = state.roomTitle,
            subtitle = state.roomOwner,
            imageUrl = state.coverUrl,
            placeholder = state.coverRes,
            tagText = state.storyTagsText,
            action = state.coCreateBottomAction,
            onCardClick = { tab = 1 },
            onJoinClick = { showAudition = true },
            modifier = Modifier.fillMaxWidth(),
        )
        Text(
            text = state.roomDescriptionText,
            color = Color(0xFFB3B3B3),
            fontSize = 13.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
        )
        // Task management in the card uses isMember, so status 1 can manage tasks but cannot edit
        // through the top buttons.
        if (state.hasOngoingTask) {
            RoomDetailTaskCard(
                taskTitle = state.taskTitle,
                taskDesc = state.taskDesc,
                taskTimeText = state.taskTimeText,
                isCompact = state.isTaskCardCollapsed,
                canManageTask = isMember,
                onTaskClick = actions.onTaskDropdownClick,
                onEndTaskClick = actions.onEndTaskClick,
                onPublishTaskClick = actions.onPublishTaskClick,
            )
        }
        // The vote button is shown when the user can vote or has already voted. Both callbacks
        // send the same action and do nothing while floatingVoteTaskId is null.
        if (state.showFloatingTaskVoteBar) {
            RoomDetailFloatingTaskVoteBar(
                voted = state.floatingVoteHasUserVoted,
                showVoteAction = state.floatingVoteCanVote || state.floatingVoteHasUserVoted,
                voters = state.floatingVoteParticipants,
                modifier = Modifier.fillMaxWidth(),
                onVoteClick = { state.floatingVoteTaskId?.let(actions.onTaskVoteClick) },
                onStartVoting = { state.floatingVoteTaskId?.let(actions.onTaskVoteClick) },
            )
        }
        RoomTabs(selected = tab, onSelect = { tab = it }, onInspirationClick = { actions.onInspirationHomeClick("home") })
        // weight(1f) gives this Box whatever height the other rows leave, and the Box lets the
        // rank column overlay the content below it.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            when (tab) {
                // A summary tap requests the details and opens the dialog at once. The dialog
                // reads taskSummary* from state, so it shows the current values until the request
                // updates them.
                0 -> RoomChatList(state, actions, onSummaryClick = { taskId ->
                    actions.onTaskSummaryDetailClick(taskId)
                    showSummary = true
                })
                else -> RoomDetailCoCreateContentScreen(
                    items = state.chapters,
                    state = state.chapterRequestState,
                    onRefresh = actions.onChapterRefresh,
                    onLoadMore = actions.onChapterLoadMore,
                    onChapterClick = actions.onChapterClick,
                )
            }
            // The heat items are requested and the dialog opens in the same tap, so it can first
            // show the previous heatItems.
            RoomDetailRankColumn(
                list = state.rankItems,
                count = state.heats,
                onItemClick = actions.onRankClick,
                onBoxClick = {
                    actions.onLoadHeatItems()
                    showHeatDialog = true
                },
                modifier = Modifier.align(Alignment.TopEnd).width(dimensionResource(R.dimen.dp_69)),
            )
        }
        // The input exists only on the chat tab. Switching tabs removes it, and the unsent text
        // kept inside RoomChatInput is lost.
        if (tab == 0) {
            RoomChatInput(
                enabled = isMember,
                restoreVersion = state.chatInputRestoreVersion,
                restoreText = state.chatInputRestoreText,
                onRestoreConsumed = actions.onChatInputRestoreConsumed,
                onSend = { text -> actions.onSendMainChatMessage(text, emptyList(), emptyList()) },
                onJoinClick = { showAudition = true },
            )
        }
    }

    // The help button closes the dialog before calling the action. Both paths clear the local
    // flag.
    if (showHeatDialog) {
        HeatPopupDialog(
            list = state.heatItems,
            onHelpClick = {
                showHeatDialog = false
                actions.onAssistHeatingClick()
            },
            onDismiss = { showHeatDialog = false },
        )
    }
    // Confirm submits only when both a task id and an option exist, but it clears the state flag
    // in every case. The dialog's own button is disabled without a selection or once the user has
    // voted.
    if (state.shouldShowVoteDialog) {
        RoomDetailTaskVoteDialog(
            selectedOptionId = selectedVoteOption,
            options = state.voteOptions,
            voted = state.floatingVoteHasUserVoted,
            onOptionSelected = { selectedVoteOption = it },
            onConfirm = {
                val taskId = state.floatingVoteTaskId
                val option = selectedVoteOption
                if (taskId != null && option != null) actions.onTaskVoteSubmit(taskId, option)
                actions.onConsumeShouldShowVoteDialog()
            },
            onDismiss = actions.onConsumeShouldShowVoteDialog,
        )
    }
    // Participant nicknames are joined with "、". An empty list gives an empty body.
    if (showSummary) {
        RoomDetailTaskSummaryDialog(
            title = state.taskSummaryTitle,
            summary = state.taskSummaryDesc,
            body = state.taskSummaryParticipants.joinToString("、") { it.nickname },
            onDismiss = { showSummary = false },
        )
    }
    // Cancel and outside dismissal use the same callback, so both clear the state flag.
    CenterDialog(
        visible = state.showEndTaskConfirmDialog,
        onDismiss = actions.onDismissEndTaskConfirmDialog,
        title = "结束任务",
        message = "结束后将生成任务总结并发起投票，确定结束吗？",
        showCancel = true,
        cancelText = "取消",
        confirmText = "结束",
        onCancel = actions.onDismissEndTaskConfirmDialog,
        onConfirm = actions.onConfirmEndTaskClick,
    )
    // The cancel button here joins directly without a draft. Only the confirm path clears
    // auditionText, so a dismissal or a direct join keeps the draft for the next opening.
    CenterDialog(
        visible = showAudition,
        onDismiss = { showAudition = false },
        title = "加入共创",
        content = {
            AuditionField(value = auditionText, onValueChange = { auditionText = it })
        },
        showCancel = true,
        cancelText = "直接加入",
        confirmText = "提交试写",
        onCancel = {
            showAudition = false
            actions.onJoinDirectClick()
        },
        onConfirm = {
            showAudition = false
            actions.onJoinCoCreateClick(auditionText, 0L, 0L)
            auditionText = ""
        },
    )
    // Dismissal and confirmation run the same callback, so either way closes the dialog through
    // state.
    CenterDialog(
        visible = state.showJoinSuccessDialog,
        onDismiss = actions.onJoinSuccessConfirm,
        title = "加入成功",
        message = "你已成为本派对的共创成员，快来参与讨论吧",
        showCancel = false,
        confirmText = "好的",
        onConfirm = actions.onJoinSuccessConfirm,
    )
}

/**
 * Each label's list index is the tab value passed to onSelect, so the order of the labels must
 * match the `when` in RoomDetailScreen.
 */
@Composable
private fun RoomTabs(selected: Int, onSelect: (Int) -> Unit, onInspirationClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        listOf("房间对话", "共创内容").forEachIndexed { index, label ->
            Text(
                text = label,
                color = if (index == selected) Color.White else Color(0xFF808080),
                fontSize = 15.sp,
                fontWeight = if (index == selected) FontWeight.Bold else FontWeight.Normal,
                modifier = Modifier.debouncedClick { onSelect(index) },
            )
        }
        // The weighted spacer pushes the inspiration link to the row's end.
        Spacer(Modifier.weight(1f))
        Text(text = "灵感主页", color = Color(0xFFFFC46B), fontSize = 13.sp, modifier = Modifier.debouncedClick(onClick = onInspirationClick))
    }
}

@Composable
private fun RoomChatList(
    state: RoomDetailUiState,
    actions: RoomDetailActions,
    onSummaryClick: (Long) -> Unit,
) {
    // The scroll state is remembered so the position survives recomposition and the scroll effect
    // below can drive it.
    val listState = rememberLazyListState()
    // While a task's vote is open its summary shows as a floating system message, as the main-chat screen sends it.
    val messages = state.chatMessages + listOfNotNull(state.floatingVoteTaskId?.takeIf { state.showFloatingTaskVoteBar }?.let {
        // The synthetic message goes after all chat messages. Its id comes from the task id, so
        // task 42 yields the key "floating_task_summary_42".
        MainChatMessageItem("floating_task_summary_$it", R.drawable.ic_default_head, senderName = "系统消息", timeText = "",
            content = state.taskSummaryDesc, messageType = MainChatMessageType.TASK_SUMMARY, taskId = it, taskSummaryTitle = state.taskSummaryTitle,
            taskSummaryParticipants = state.taskSummaryParticipants)
    })
    // Keyed on the message count, so any change in the count, including the summary message
    // appearing, scrolls to the last message.
    LaunchedEffect(messages.size) {
        if (messages.isNotEmpty()) listState.scrollToItem(messages.lastIndex)
    }
    // hasLoadedInitialChatMessages tells an empty room apart from a first load in progress. The
    // early return skips the list entirely.
    if (messages.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                text = if (state.hasLoadedInitialChatMessages) "还没有人发言，来说第一句吧" else "加载中...",
                color = Color(0xFF808080),
                fontSize = 13.sp,
            )
        }
        return
    }
    // The dp_80 end padding keeps the messages clear of the dp_69 rank column that overlays this
    // area.
    LazyColumn(state = listState, modifier = Modifier.fillMaxSize().padding(end = dimensionResource(R.dimen.dp_80))) {
        // The load-more row sits above the messages and stays clickable while loading; only its
        // text changes.
        if (state.chatHasMore) {
            item(key = "more") {
                Text(
                    text = if (state.isLoadingMoreChat) "加载中..." else "查看更早的消息",
                    color = Color(0xFF808080),
                    fontSize = 12.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                        .debouncedClick { actions.onChatLoadMore() },
                )
            }
        }
        // LazyColumn keys must be unique, so no two messages may share an id.
        items(messages, key = { it.id }) { message ->
            if (message.messageType == MainChatMessageType.TASK_SUMMARY) {
                // A summary message without a taskId renders normally but ignores taps.
                TaskSummaryMessageItem(message = message, onClick = { message.taskId?.let(onSummaryClick) })
            } else {
                // The avatar tap passes the sender's user id.
                ChatMessageRow(message = message, onAvatarClick = { actions.onChatAvatarClick(message.senderUserId) })
            }
        }
    }
}

@Composable
private fun ChatMessageRow(message: MainChatMessageItem, onAvatarClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A blank avatar URL is passed as null.
        RoundedImage(
            modifier = Modifier.size(32.dp).debouncedClick { onAvatarClick() },
            imageUrl = message.avatarUrl.ifBlank { null },
            placeholderRes = message.avatarRes,
            errorRes = R.drawable.ic_default_head,
            cornerRadius = 16.dp,
        )
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = message.senderName, color = Color(0xFFB3B3B3), fontSize = 12.sp)
                Spacer(Modifier.width(6.dp))
                Text(text = message.timeText, color = Color(0xFF666666), fontSize = 11.sp)
            }
            Spacer(Modifier.height(4.dp))
            // The bubble colour marks the user's own messages. The background comes before the
            // padding, so the padding falls inside the bubble.
            Text(
                text = message.content,
                color = Color.White,
                fontSize = 14.sp,
                modifier = Modifier
                    .background(
                        if (message.isSelf) Color(0xFF3A3470) else Color(0xFF262626),
                        RoundedCornerShape(8.dp),
                    )
                    .padding(horizontal = 10.dp, vertical = 8.dp),
            )
        }
    }
}

/** The chat input; only team members may speak, anyone else is offered to join. */
@Composable
private fun RoomChatInput(
    enabled: Boolean,
    restoreVersion: Long,
    restoreText: String,
    onRestoreConsumed: () -> Unit,
    onSend: (String) -> Unit,
    onJoinClick: () -> Unit,
) {
    // The draft is local to this input and is not part of the UI state.
    var text by remember { mutableStateOf("") }
    // Keyed on restoreVersion, so the same text can be restored again by increasing the version.
    // Blank restore text is ignored and is not reported as consumed.
    LaunchedEffect(restoreVersion) {
        if (restoreText.isNotBlank()) {
            text = restoreText
            onRestoreConsumed()
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Non-members get a join button in place of the field. return@Row skips the text field and
        // the send button.
        if (!enabled) {
            Text(
                text = "加入共创后参与对话",
                color = Color.White,
                fontSize = 14.sp,
                modifier = Modifier
                    .weight(1f)
                    .background(Color(0xFF8C86F4), RoundedCornerShape(20.dp))
                    .debouncedClick { onJoinClick() }
                    .padding(vertical = 10.dp, horizontal = 16.dp),
            )
            return@Row
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .background(Color(0xFF262626), RoundedCornerShape(20.dp))
                .padding(horizontal = 14.dp, vertical = 10.dp),
        ) {
            // The hint shares the Box with the field and shows only while the draft is empty, so
            // it sits beneath the cursor.
            if (text.isEmpty()) Text(text = "说点什么...", color = Color(0xFF666666), fontSize = 14.sp)
            BasicTextField(
                value = text,
                onValueChange = { text = it },
                textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
                cursorBrush = SolidColor(Color.White),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        Spacer(Modifier.width(10.dp))
        Text(
            text = "发送",
            color = Color.White,
            fontSize = 14.sp,
            modifier = Modifier
                .background(Color(0xFF8C86F4), RoundedCornerShape(16.dp))
                .debouncedClick {
                    // Blank drafts are not sent. Other text is sent untrimmed, and the draft is
                    // cleared only after a send.
                    if (text.isNotBlank()) {
                        onSend(text)
                        text = ""
                    }
                }
                .padding(horizontal = 14.dp, vertical = 8.dp),
        )
    }
}

@Composable
private fun AuditionField(value: String, onValueChange: (String) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 96.dp)
            .background(Color(0x14FFFFFF), RoundedCornerShape(8.dp))
            .padding(10.dp),
    ) {
        // The hint says the audition is optional, which matches confirm passing the draft even
        // when it is empty.
        if (value.isEmpty()) {
            Text(text = "写一段试写内容（可不填，直接加入）", color = Color(0xFF808080), fontSize = 13.sp)
        }
        BasicTextField(
            value = value,
            onValueChange = { if (it.length <= 500) onValueChange(it) },
            textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
            cursorBrush = SolidColor(Color.White),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
