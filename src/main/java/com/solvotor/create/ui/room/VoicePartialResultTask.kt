/*
 * Handles one partial recognition result: it parses it, commits newly stable words once each, and
 * writes the combined transcript into the input field. The committed keys and words are snapshot
 * lists shared with the listener, so they carry over from one partial result to the next.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope

internal class VoicePartialResultTask(
    private val result: String,
    private val voiceCommittedWordKeys: SnapshotStateList<String>,
    private val voiceCommittedWords: SnapshotStateList<RoomDetailAsrWord>,
    private val isVoiceTranscribing: MutableState<Boolean>,
    private val auditionInputValue: MutableState<TextFieldValue>,
    private val voiceInputRange: MutableState<TextRange?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Results that arrive while the transcribing flag is false change nothing.
        if (!readToggleFlag(isVoiceTranscribing)) {
            return
        }
        val payload = TranscriptUtils.parsePayload(result)
        // splitWords gets a copy of the committed keys as a set.
        val words = TranscriptUtils.splitWords(voiceCommittedWordKeys.toSet(), payload)
        words.stableWordsList.forEach { word ->
            if (!voiceCommittedWordKeys.contains(word.keyValue)) {
                voiceCommittedWordKeys.add(word.keyValue)
                voiceCommittedWords.add(word)
            }
        }
        // Preview words are joined but never stored, so the next partial result replaces them. The
        // fallback text is used only when the joined words are blank.
        val transcript = TranscriptUtils.joinSortedWords(
            voiceCommittedWords + words.previewWordsList,
        ).ifBlank { words.fallbackTextValue }
        if (transcript.isBlank()) {
            return
        }
        val updated = applyTextEdit(
            auditionInputValue.getTextFieldValue(),
            transcript,
            voiceInputRange.getRangeState(),
        )
        // The returned range is kept so that the next applyTextEdit call gets it as its insertion
        // range.
        auditionInputValue.setTextFieldValue(updated.first)
        voiceInputRange.setSelection(updated.second)
    }
}
