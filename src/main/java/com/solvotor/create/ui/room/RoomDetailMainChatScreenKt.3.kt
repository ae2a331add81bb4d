/*
 * Private pieces of the room chat screen: a voice-input panel shown while the talk button is held,
 * the routine that ends a voice input, an overlapping avatar row for vote summaries, a text styler
 * for chat content, and a design-time preview. finishVoiceInput runs on the caller's Compose state
 * holders. It compares the current voice index with the pending index so that only text recorded
 * in the same press is sent or discarded. buildHighlightedText uses the two file-level regexes to
 * colour mentions and bracketed asides on top of a base colour.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.widget.AvatarImage
import app.asr.VolcAsrManager
import app.theme.AppColors
import kotlinx.coroutines.Job

/**
 * Full-width panel with a stretched background, a loading image and one hint line. isHolding only
 * chooses which of two fixed labels is shown.
 */
@Composable
private fun RoomDetailVoiceHoldingPanel(
    isHolding: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_325)),
    ) {
        Image(
            painter = painterResource(id = R.drawable.bg_voice_speak),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = dimensionResource(id = R.dimen.dp_20)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            safeVoiceLoadingImage(
                modifier = Modifier
                    .size(80.dp)
                    .padding(bottom = dimensionResource(id = R.dimen.dp_2)),
            )
            // The label swaps as soon as isHolding changes, because the caller recomposes this
            // panel with the new flag.
            Text(
                text = if (isHolding) "松开取消" else "按住说话，上滑取消",
                color = AppColors.textPrimary(),
                fontSize = 12.sp,
            )
        }
    }
}

private val mentionRegex = Regex("@[^\\s@]+")
/**
 * Matches one innermost pair of ASCII or full-width parentheses with no bracket of that pair
 * inside. In "(a(b))" only "(b)" matches.
 */
private val parenthesizedTextRegex = Regex("\\([^()]*\\)|（[^（）]*）")

// Ends a voice input: either discards the pending text (cancelled) or sends it, then resets the press state.
private fun finishVoiceInput(
    longPressJob: MutableState<Job>,
    recordingState: MutableState<Boolean>,
    currentIndexState: MutableIntState,
    cancelledIndexState: MutableIntState,
    finishedIndexState: MutableIntState,
    pendingIndexState: MutableIntState,
    pendingTextState: MutableState<String>,
    onSendMessage: (String, List<MessageMention>, List<MessageAttachment>) -> Unit,
    mentions: SnapshotStateList<MessageMention>,
    attachments: SnapshotStateList<MessageAttachment>,
    counterState: MutableIntState,
    dragState: MutableState<Boolean>,
    offsetState: MutableFloatState,
    cancelled: Boolean,
) {
    cancelPendingLongPress(longPressJob)
    // When no recording is active, only the long-press job is cancelled; drag, offset and
    // recording state are left as they are.
    if (!isChecked(recordingState)) {
        return
    }
    val index = getIntStateValue(currentIndexState)
    // An index of 0 or below skips both branches, but the reset steps after them still run.
    if (cancelled && index > 0) {
        storeIntState(cancelledIndexState, index)
        setIntCounter(finishedIndexState, -1)
        // Pending text is cleared only if it belongs to this same press. Pending text from a
        // different index is kept.
        if (readIntState2(pendingIndexState) == index) {
            setIntState3(pendingIndexState, -1)
            setStringStateValue(pendingTextState, "")
        }
    } else if (index > 0) {
        setIntCounter(finishedIndexState, index)
        // Blank pending text is not sent, and it also stays pending because the clearing below is
        // skipped.
        if (readIntState2(pendingIndexState) == index && !getStringState(pendingTextState).isBlank()) {
            emitSendIfChanged(
                onSendMessage,
                mentions,
                attachments,
                counterState,
                cancelledIndexState,
                index,
                getStringState(pendingTextState),
            )
            // -1 marks that no press has pending text, so a later call cannot match and resend it.
            setIntState3(pendingIndexState, -1)
            setStringStateValue(pendingTextState, "")
        }
    }
    // Drag state, offset and recording flag are reset before the recognizer is stopped, on both
    // the cancel path and the send path.
    setVoteBarExpanded(dragState, false)
    setFloatStateValue(offsetState, 0f)
    setToggleState2(recordingState, false)
    VolcAsrManager.stopRecording()
}

@Composable
private fun RoomDetailVoteAvatarStack(
    participants: List<TaskSummaryParticipantItem>,
) {
    Row(
        verticalAlignment = Alignment.Top,
    ) {
        // At most three avatars are drawn. Offsets of 0, -6 and -12 dp pull each avatar left over
        // the one before. The offsets do not shrink the Row's measured width.
        participants.take(3).forEachIndexed { index, user ->
            AvatarImage(
                imageUrl = user.avatarUrl,
                modifier = Modifier
                    .offset(x = (-index * 6).dp)
                    .size(dimensionResource(id = R.dimen.dp_16))
                    .clip(CircleShape)
                    .border(dimensionResource(id = R.dimen.dp_1), Color(0xFF262626), CircleShape),
                defaultRes = R.drawable.ic_default_head,
                imageSize = dimensionResource(id = R.dimen.dp_11),
                border = null,
                placeholderRes = R.drawable.ic_default_head,
                errorRes = R.drawable.ic_default_head
            )
        }
    }
}

private fun buildHighlightedText(
    text: String,
    highlightColor: Color,
    mentionColor: Color,
): AnnotatedString {
    // Spans are added in a fixed order: the base colour over the whole text, then mention spans,
    // then parenthesised spans. For "hi @Tom (x)", the mention span covers 3 until 7 and the aside
    // span covers 8 until 11.
    return buildAnnotatedString {
        append(text)
        addStyle(
            style = SpanStyle(
                color = highlightColor,
            ),
            start = 0,
            end = text.length,
        )
        mentionRegex.findAll(text).forEach { matchResult ->
            addStyle(
                style = SpanStyle(
                    color = mentionColor,
                ),
                start = matchResult.range.first,
                end = matchResult.range.last + 1,
            )
        }
        parenthesizedTextRegex.findAll(text).forEach { matchResult ->
            addStyle(
                style = SpanStyle(
                    color = AppColors.textSecondary(),
                ),
                start = matchResult.range.first,
                end = matchResult.range.last + 1,
            )
        }
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000)
private fun RoomDetailMainChatScreenPreview() {
    val previewState = RoomDetailUiState.preview()
    // The preview adds one TASK_SUMMARY message to the sample messages and turns on both loading
    // and recording, so the summary card and the recording UI render together.
    RoomDetailMainChatScreen(
        taskTitle = previewState.getTaskTitle(),
        taskDescription = previewState.getTaskDescText(),
        taskDate = previewState.getTaskTimeText(),
        summaryTitle = previewState.getTaskSummaryTitle(),
        summaryOptions = previewState.getTaskSummaryText(),
        avatarUsers = previewState.getTaskSummaryParticipants(),
        chatMessages = previewState.getVoteOptions(),
        isChatLoading = true,
        chatrooms = false,
        isRecording = true,
        messageList = previewState.getChatMessages() + MainChatMessageItem(
            id = "summary_preview",
            avatarRes = R.drawable.ic_default_head,
            senderName = "系统消息",
            content = previewState.getTaskSummaryText(),
            senderTimeLabel = "刚刚",
            messageType = MainChatMessageType.TASK_SUMMARY,
            messageId = 1001,
            summaryTitle = previewState.getTaskTitle(),
            participants = previewState.getTaskSummaryParticipants(),
        ),
    )
}
