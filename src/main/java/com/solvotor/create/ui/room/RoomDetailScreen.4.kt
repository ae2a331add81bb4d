/*
 * Formats second counts for display and splices trimmed text into a TextFieldValue. The splice
 * replaces the normalized selection, passes the result through limitTextFieldValue with a 300
 * limit, then clamps the cursor and inserted range to the text that remains.
 */
package com.solvotor.create.ui.room

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/** 时长文案：不足一分钟显示秒数，否则显示 时:分。负数按 0 处理。 */
fun formatDurationSeconds(seconds: Long): String {
    val safeSeconds = seconds.coerceAtLeast(0L)
    if (safeSeconds < 60L) {
        return "${safeSeconds}\u79d2"
    }
    val hours = safeSeconds / 3600L
    // Seconds left after whole minutes are dropped, so 3725 gives 1 hour and 2 minutes, "01:02".
    val minutes = safeSeconds % 3600L / 60L
    return String.format("%02d:%02d", hours, minutes)
}

/** 输入框插入：用 [text] 替换 [selection]（默认当前选区）范围内的文本。 */
fun insertTextAtSelection(
    value: TextFieldValue,
    text: String,
    selection: TextRange? = null
): Pair<TextFieldValue, TextRange> {
    val insertText = text.trim()
    // Whitespace-only input leaves the value untouched and echoes the target selection.
    if (insertText.isBlank()) {
        return Pair(value, selection ?: value.selection)
    }

    val oldText = value.text
    val targetSelection = selection ?: value.selection

    // A reversed selection such as (5, 2) becomes start 2, end 5, and both are clamped into the
    // current text.
    val start = minOf(targetSelection.start, targetSelection.end).coerceIn(0, oldText.length)
    val end = maxOf(targetSelection.start, targetSelection.end).coerceIn(0, oldText.length)
    val insertedText = insertText

    val newText = buildString(oldText.length - (end - start) + insertedText.length) {
        append(oldText.substring(0, start))
        append(insertedText)
        append(oldText.substring(end))
    }

    val newCursor = start + insertedText.length
    val insertedRange = TextRange(start, start + insertedText.length)

    val limitedValue = limitTextFieldValue(
        oldValue = value,
        newValue = TextFieldValue(newText, TextRange(newCursor)),
        maxLength = 300
    )
    // If limiting shortened the text, the cursor and the start of the returned range are pulled
    // back inside it.
    val safeCursor = newCursor.coerceAtMost(limitedValue.text.length)
    val safeStart = insertedRange.start.coerceAtMost(safeCursor)
    return Pair(
        limitedValue.copy(selection = TextRange(safeCursor)),
        TextRange(safeStart, safeCursor)
    )
}
