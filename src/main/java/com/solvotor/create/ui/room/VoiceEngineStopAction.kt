/*
 * Suspend callable that ends a voice session. It passes false to the transcribing flag, hands null
 * to setSelection on the input range, and empties both committed-word lists.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.TextRange

internal class VoiceEngineStopAction(
    private val voiceCommittedWordKeys: SnapshotStateList<String>,
    private val voiceCommittedWords: SnapshotStateList<RoomAsrWord>,
    private val isVoiceTranscribing: MutableState<Boolean>,
    private val voiceInputRange: MutableState<TextRange?>
) {
    suspend operator fun invoke() {
        isVoiceTranscribing.assignToggleState(false)
        voiceInputRange.setSelection(null)
        // Keys and words are cleared together, so the next session's deduplication starts from
        // empty lists.
        voiceCommittedWordKeys.clear()
        voiceCommittedWords.clear()
    }
}
