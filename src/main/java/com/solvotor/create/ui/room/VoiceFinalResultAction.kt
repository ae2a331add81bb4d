/*
 * Applies a final recognition result to the audition text field, then ends the session. The parsed
 * words are deduplicated into the shared committed lists and joined into text. That text is
 * inserted through applyTextEdit at the tracked range, and then every piece of session state is
 * reset.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

internal class VoiceFinalResultAction(
    private val result: String,
    private val voiceCommittedWords: SnapshotStateList<RoomAsrWord>,
    private val voiceCommittedWordKeys: SnapshotStateList<String>,
    private val isVoiceTranscribing: MutableState<Boolean>,
    private val auditionInputValue: MutableState<TextFieldValue>,
    private val voiceInputRange: MutableState<TextRange?>
) {
    suspend operator fun invoke() {
        // When the flag reads false, the result is dropped and no state changes, not even the
        // committed lists.
        if (!isVoiceTranscribing.readToggleFlag()) return
        val payload = TranscriptUtils.parsePayload(result)
        // Each recognized word is committed only once, keyed by its key value
        payload.utteranceList
            .flatMap { it.wordList }
            .forEach { word ->
                if (word.keyValue !in voiceCommittedWordKeys) {
                    // For example, words keyed k1, k2, k1 across utterances commit only k1 and k2,
                    // in first-seen order. Keys already in the list are skipped as well.
                    voiceCommittedWordKeys += word.keyValue
                    voiceCommittedWords += word
                }
            }
        // If joining the committed words gives a blank string, the payload's display text is
        // trimmed and used instead.
        val committedText = TranscriptUtils.joinSortedWords(voiceCommittedWords).ifBlank {
            payload.displayTextValue.trim()
        }
        // Blank text leaves the field and range untouched, but the session still ends below.
        if (committedText.isNotBlank()) {
            val (updatedValue, updatedRange) = applyTextEdit(
                currentValue = auditionInputValue.getTextFieldValue(),
                inserted = committedText,
                selection = voiceInputRange.getRangeState()
            )
            auditionInputValue.setTextFieldValue(updatedValue)
            voiceInputRange.setSelection(updatedRange)
        }
        isVoiceTranscribing.assignToggleState(false)
        voiceInputRange.setSelection(null)
        voiceCommittedWordKeys.clear()
        voiceCommittedWords.clear()
    }
}
