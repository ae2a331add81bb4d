/*
 * Runs the same reset steps as the stop action, then shows a toast with the given message.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.TextRange
import com.solvotor.common.utils.ToastUtils

internal class VoiceErrorAction(
    private val voiceCommittedWordKeys: SnapshotStateList<String>,
    private val voiceCommittedWords: SnapshotStateList<RoomAsrWord>,
    private val message: String?,
    private val isVoiceTranscribing: MutableState<Boolean>,
    private val voiceInputRange: MutableState<TextRange?>
) {
    suspend operator fun invoke() {
        isVoiceTranscribing.assignToggleState(false)
        voiceInputRange.setSelection(null)
        voiceCommittedWordKeys.clear()
        voiceCommittedWords.clear()
        // A null message falls back to a fixed text, and the second argument is always passed as
        // 0.
        ToastUtils.show(message ?: "语音识别失败", 0)
    }
}
