/*
 * Turns recognition engine callbacks into Compose state changes by launching each update on the
 * given scope instead of running it inside the callback. Start sets the transcribing flag. Partial
 * results go through VoicePartialResultTask. The final result replaces the committed words and
 * writes their joined text. Stop and error clear the flag, the range and the committed lists.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.asr.AsrListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class VoiceRecognitionListener(
    private val scope: CoroutineScope,
    private val isVoiceTranscribing: MutableState<Boolean>,
    private val voiceCommittedWordKeys: SnapshotStateList<String>,
    private val voiceCommittedWords: SnapshotStateList<RoomDetailAsrWord>,
    private val auditionInputValue: MutableState<TextFieldValue>,
    private val voiceInputRange: MutableState<TextRange?>,
) : AsrListener {

    override fun onStart() {
        scope.launch {
            isVoiceTranscribing.assignToggleState(true)
        }
    }

    /**
     * Stop and error reset the same state. onFinalResult keeps the committed lists.
     */
    override fun onStop() {
        scope.launch {
            isVoiceTranscribing.assignToggleState(false)
            voiceInputRange.setSelection(null)
            voiceCommittedWordKeys.clear()
            voiceCommittedWords.clear()
        }
    }

    override fun onPartialResult(result: String) {
        // Every partial result launches its own coroutine, and each of these checks the flag again
        // before it edits anything.
        scope.launch(
            block = VoicePartialResultTask(
                result = result,
                voiceCommittedWordKeys = voiceCommittedWordKeys,
                voiceCommittedWords = voiceCommittedWords,
                isVoiceTranscribing = isVoiceTranscribing,
                auditionInputValue = auditionInputValue,
                voiceInputRange = voiceInputRange,
            ),
        )
    }

    override fun onFinalResult(result: String) {
        scope.launch {
            val payload = TranscriptUtils.parsePayload(result)
            val words = TranscriptUtils.parseFinalWords(payload)
            // An empty final result leaves the words committed from partial results in place.
            if (words.isNotEmpty()) {
                voiceCommittedWords.clear()
                voiceCommittedWords.addAll(words)
                voiceCommittedWordKeys.clear()
                voiceCommittedWordKeys.addAll(words.map(RoomDetailAsrWord::keyValue))
            }
            // Each word is trimmed and the words are joined with single spaces. For example, "
            // hello" and "world " become "hello world".
            val finalText = words.joinToString(separator = " ") { word ->
                word.textValue.trim()
            }.trim()
            if (finalText.isNotBlank()) {
                val updated = applyTextEdit(
                    currentValue = auditionInputValue.getTextFieldValue(),
                    replacementText = finalText,
                    insertionRange = voiceInputRange.getRangeState(),
                )
                auditionInputValue.setTextFieldValue(updated.first)
                voiceInputRange.setSelection(updated.second)
            } else {
                // With no final text, only the range is cleared, and the field keeps whatever
                // partial transcript it already holds.
                voiceInputRange.setSelection(null)
            }
            // The flag is cleared last, so partial tasks that run after this see it false and
            // return.
            isVoiceTranscribing.assignToggleState(false)
        }
    }

    override fun onError(code: Int, message: String?) {
        scope.launch {
            isVoiceTranscribing.assignToggleState(false)
            voiceInputRange.setSelection(null)
            voiceCommittedWordKeys.clear()
            voiceCommittedWords.clear()
        }
    }
}
