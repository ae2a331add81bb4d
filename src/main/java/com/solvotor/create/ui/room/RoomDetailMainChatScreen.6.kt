/*
 * Holds helpers for the room detail main chat screen: sending a drafted message and clearing the
 * draft, drawing a task summary message as a card, and moving the input between text and voice
 * modes, plus two previews. Callers own every draft and voice value as Compose state holders and
 * pass them in, and these functions change them in place. The callbacks they receive, onSend,
 * onVoiceResult and scrollToLatest, are the only way results leave this code.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import com.solvotor.resource.R
import com.solvotor.ui.widget.ChatInputMode

/**
 * Sends the typed text with the chosen participants and attachments, then resets the draft so the
 * next message starts empty.
 */
private fun submitMessage(
    onSend: (String, List<TaskSummaryParticipantItem>, List<String>) -> Unit,
    parts: SnapshotStateList<TaskSummaryParticipantItem>,
    attachments: SnapshotStateList<String>,
    text: MutableState<String>,
    value: String
) {
    // Whitespace-only input, such as "   ", returns here with nothing sent, and the draft text,
    // participants and attachments all stay in place.
    if (value.isBlank()) return
    // toList gives onSend its own lists, so the clear calls below cannot empty what the callback
    // received.
    onSend(value, parts.toList(), attachments.toList())
    // Resetting happens only after onSend returns, so the callback still sees the full draft.
    text.value = ""
    parts.clear()
    attachments.clear()
}

/**
 * Indents the card from the start edge and left-aligns it, taking its title, summary and
 * participants from the message.
 */
@Composable
private fun TaskSummaryMessageItem(message: MainChatMessageItem, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = dimensionResource(R.dimen.dp_16)),
        horizontalAlignment = Alignment.Start
    ) {
        RoomDetailTaskSummaryCard(
            title = message.taskSummaryTitle,
            summary = message.contentValue,
            participants = message.taskSummaryParticipants,
            onClick = onClick
        )
    }
}

/**
 * Shows the floating vote bar before any vote, with no voters and callbacks that do nothing, on a
 * dark backdrop.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun RoomDetailTaskVoteBarUnvotedPreview() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF1C1C1C))
            .padding(dimensionResource(R.dimen.dp_20))
    ) {
        RoomDetailFloatingTaskVoteBar(
            voted = false,
            voters = emptyList(),
            modifier = Modifier.fillMaxWidth(),
            onVoteClick = {},
            onStartVoting = {}
        )
    }
}

// Switching back to text mode first resets any voice input in progress.
private fun switchInputMode(
    targetMode: ChatInputMode,
    inputMode: MutableState<ChatInputMode>,
    isVoiceRecording: MutableState<Boolean>,
    isVoiceCancelling: MutableState<Boolean>,
    voicePointerX: MutableIntState,
    voicePointerY: MutableIntState,
    voiceStartPointerX: MutableIntState,
    voiceStartPointerY: MutableIntState,
    showVoiceCancelHint: MutableState<Boolean>,
    onVoiceResult: (String, List<TaskSummaryParticipantItem>, List<String>) -> Unit,
    pendingParticipants: SnapshotStateList<TaskSummaryParticipantItem>,
    pendingAttachments: SnapshotStateList<String>,
    voiceDurationSeconds: MutableIntState,
    voiceErrorText: MutableState<String?>,
    voiceAmplitude: MutableFloatState,
    scrollToLatest: () -> Unit
) {
    // Only a move to Text touches voice state. Any other target mode just updates inputMode below
    // and leaves recording, pointer and pending values as they are.
    if (targetMode == ChatInputMode.Text) {
        finishVoiceInput(
            isVoiceRecording,
            isVoiceCancelling,
            voicePointerX,
            voicePointerY,
            voiceStartPointerX,
            voiceStartPointerY,
            showVoiceCancelHint,
            onVoiceResult,
            pendingParticipants,
            pendingAttachments,
            voiceDurationSeconds,
            voiceErrorText,
            voiceAmplitude,
            true
        )
        // Runs after the voice state is finished but before the mode changes.
        scrollToLatest()
    }
    // Set last, so the new mode appears only once any voice cleanup has run.
    inputMode.value = targetMode
}

/**
 * Finishes voice input with the same arguments that switchInputMode passes for a move to Text.
 * Unlike that path, it sets the mode before calling scrollToLatest.
 */
private fun switchToTextMode(
    isVoiceRecording: MutableState<Boolean>,
    isVoiceCancelling: MutableState<Boolean>,
    voicePointerX: MutableIntState,
    voicePointerY: MutableIntState,
    voiceStartPointerX: MutableIntState,
    voiceStartPointerY: MutableIntState,
    showVoiceCancelHint: MutableState<Boolean>,
    onVoiceResult: (String, List<TaskSummaryParticipantItem>, List<String>) -> Unit,
    pendingParticipants: SnapshotStateList<TaskSummaryParticipantItem>,
    pendingAttachments: SnapshotStateList<String>,
    voiceDurationSeconds: MutableIntState,
    voiceErrorText: MutableState<String?>,
    voiceAmplitude: MutableFloatState,
    inputMode: MutableState<ChatInputMode>,
    scrollToLatest: () -> Unit
) {
    finishVoiceInput(
        isVoiceRecording,
        isVoiceCancelling,
        voicePointerX,
        voicePointerY,
        voiceStartPointerX,
        voiceStartPointerY,
        showVoiceCancelHint,
        onVoiceResult,
        pendingParticipants,
        pendingAttachments,
        voiceDurationSeconds,
        voiceErrorText,
        voiceAmplitude,
        true
    )
    // The mode is set whether or not a recording was in progress.
    inputMode.value = ChatInputMode.Text
    scrollToLatest()
}

/**
 * Calls showTaskSummaryDialog with sample text so the dialog can be previewed on a black
 * background.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun RoomDetailTaskSummaryDialogPreview() {
    // trimIndent removes the shared leading indentation of the raw string, so the sample keeps its
    // paragraph breaks without the source indentation.
    showTaskSummaryDialog(
        title = "设计新一反派",
        summary = "给出反派语言特征和误解情节草稿",
        message = """
            夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：“你好奇的真相藏在今晚午夜博物馆，钥匙在信笺夹层。”
            小雨犹豫地翻到信纸背面，指尖触到薄纸下的金属轮廓。
            
            夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：“你好奇的真相藏在今晚午夜博物馆，钥匙在信笺夹层。”
            小雨犹豫地翻到信纸背面，指尖触到薄纸下的金属轮廓。
            
            ...
        """.trimIndent(),
        onDismiss = {}
    )
}
