/*
 * Turns streaming speech-recognition output into transcript text and a word preview, using pure
 * functions that share no state beyond TAIL_WORD_COUNT. parsePayload reads a raw string (JSON or
 * plain text) into display text, utterances and timed words. combineTranscript appends the
 * unconfirmed utterances to already committed sentences. splitWords divides uncommitted words into
 * stable ones and a short tail preview. mergeRecognizedText puts newly recognised text on a new
 * line after earlier text.
 */
package com.solvotor.create.ui.room

import org.json.JSONArray
import org.json.JSONObject

// 未确认分句的最后 2 个词作为尾部预览词。
internal const val TAIL_WORD_COUNT = 2

/**
 * Blank input on either side returns the other side unchanged (recognised text trimmed), so no
 * stray newline appears; for example "a" and " b " give "a\nb".
 */
internal fun mergeRecognizedText(baseText: String, recognizedText: String): String {
    val trimmedText = recognizedText.trim()
    if (trimmedText.isBlank()) return baseText
    if (baseText.isBlank()) return trimmedText
    return "$baseText\n$trimmedText"
}

internal fun combineTranscript(
    committedTexts: List<String>,
    payload: RoomDetailAsrPayload,
): String {
    // Only non-definite utterances form the tail, joined with no separator; displayText is a
    // fallback only when there are no utterances, so a payload whose utterances are all definite
    // adds "".
    val tailText = payload.utterances
        .asSequence()
        .filterNot { it.definite }
        .map { it.text.trim() }
        .filter { it.isNotBlank() }
        .toList()
        .takeIf { it.isNotEmpty() }
        ?.joinToString(separator = "")
        ?: if (payload.utterances.isEmpty()) payload.displayText.trim() else ""

    // For example committed ["今天"] with non-definite "世" and "界" gives "今天世界"; blank entries are
    // dropped, so an empty tail adds nothing.
    return (committedTexts + tailText)
        .asSequence()
        .map { it.trim() }
        .filter { it.isNotBlank() }
        .joinToString(separator = "")
}

/**
 * Words are ordered by start time, with end time breaking ties, so out-of-order input still reads
 * in spoken order.
 */
internal fun joinSortedWords(words: List<RoomDetailAsrWord>): String {
    return words
        .sortedWith(compareBy<RoomDetailAsrWord> { it.startTime }.thenBy { it.endTime })
        .joinToString(separator = "") { it.text.trim() }
        .trim()
}

/**
 * Returns the first quoted "text" value found anywhere in the string, otherwise the first
 * "utterance" value, otherwise the whole trimmed input, so plain text passes through.
 */
internal fun extractTextField(raw: String): String {
    val trimmed = raw.trim()
    if (trimmed.isEmpty()) return ""
    Regex("\"text\"\\s*:\\s*\"([^\"]*)\"")
        .find(trimmed)
        ?.groupValues
        ?.getOrNull(1)
        ?.let { return it }
    Regex("\"utterance\"\\s*:\\s*\"([^\"]*)\"")
        .find(trimmed)
        ?.groupValues
        ?.getOrNull(1)
        ?.let { return it }
    return trimmed
}

internal fun parsePayload(raw: String): RoomDetailAsrPayload {
    val displayText = extractTextField(raw)
    val trimmedRaw = raw.trim()
    // Input that does not look like JSON skips parsing and keeps only the text found by
    // extractTextField.
    if (trimmedRaw.isEmpty() || !(trimmedRaw.startsWith("{") || trimmedRaw.startsWith("["))) {
        return RoomDetailAsrPayload(displayText = displayText)
    }

    // Any JSON error falls back to a payload with the extracted display text and no utterances.
    return runCatching {
        val root = JSONObject(trimmedRaw)
        // Fields are read from a nested "result" object when present, otherwise from the root.
        val result = root.optJSONObject("result") ?: root
        val parsedDisplayText = result.optString("text").trim().ifBlank { displayText }
        val utterancesArray = result.optJSONArray("utterances")
            ?: root.optJSONArray("utterances")
        val utterances = buildList {
            if (utterancesArray != null) {
                for (index in 0 until utterancesArray.length()) {
                    val item = utterancesArray.optJSONObject(index) ?: continue
                    val text = item.optString("text").trim()
                    if (text.isBlank()) continue
                    // Long.MIN_VALUE marks a missing time, and the key below depends on it.
                    val startTime = item.optLong("start_time", Long.MIN_VALUE)
                    val endTime = item.optLong("end_time", Long.MIN_VALUE)
                    // Timed utterances are keyed by time and text, so repeated updates keep the
                    // same key; untimed ones fall back to their position in the array.
                    val key = if (startTime != Long.MIN_VALUE || endTime != Long.MIN_VALUE) {
                        "$startTime-$endTime-$text"
                    } else {
                        "$index-$text"
                    }
                    val wordsArray = item.optJSONArray("words")
                    val words = buildList {
                        if (wordsArray != null) {
                            for (wordIndex in 0 until wordsArray.length()) {
                                val wordItem = wordsArray.optJSONObject(wordIndex) ?: continue
                                val wordText = wordItem.optString("text").trim()
                                if (wordText.isBlank()) continue
                                val wordStartTime = wordItem.optLong("start_time", Long.MIN_VALUE)
                                val wordEndTime = wordItem.optLong("end_time", Long.MIN_VALUE)
                                // Word keys follow the same scheme; splitWords compares them with
                                // committedWordKeys.
                                add(
                                    RoomDetailAsrWord(
                                        key = if (wordStartTime != Long.MIN_VALUE || wordEndTime != Long.MIN_VALUE) {
                                            "$wordStartTime-$wordEndTime"
                                        } else {
                                            "$index-$wordIndex-$wordText"
                                        },
                                        text = wordText,
                                        startTime = wordStartTime,
                                        endTime = wordEndTime,
                                    ),
                                )
                            }
                        }
                    }
                    add(
                        RoomDetailAsrUtterance(
                            key = key,
                            text = text,
                            definite = item.optBoolean("definite"),
                            words = words,
                        ),
                    )
                }
            }
        }
        RoomDetailAsrPayload(displayText = parsedDisplayText, utterances = utterances)
    }.getOrElse {
        RoomDetailAsrPayload(displayText = displayText)
    }
}

internal fun splitWords(
    committedWordKeys: Set<String>,
    payload: RoomDetailAsrPayload,
): RoomDetailAsrPreviewState {
    val stableWords = mutableListOf<RoomDetailAsrWord>()
    val tailWords = mutableListOf<RoomDetailAsrWord>()
    payload.utterances.forEach { utterance ->
        // definite 为 false 时末尾的词作为预览，其余未提交的词保持 stable。
        if (utterance.words.isEmpty()) return@forEach
        // A definite utterance has no tail (all its words stay stable); otherwise the last two
        // words form the tail, for example 5 words give tail indices 3 and 4, and 1 word gives
        // index 0.
        val tailStartIndex = if (utterance.definite) {
            utterance.words.size
        } else {
            (utterance.words.size - TAIL_WORD_COUNT).coerceAtLeast(0)
        }
        utterance.words.forEachIndexed { index, word ->
            if (word.key in committedWordKeys) {
                return@forEachIndexed
            }
            if (index < tailStartIndex) {
                stableWords += word
            } else {
                tailWords += word
            }
        }
    }
    return RoomDetailAsrPreviewState(
        stableWords = stableWords,
        tailWords = tailWords,
        displayText = payload.displayText.trim(),
    )
}
