package com.solvotor.ui.ext

import androidx.compose.ui.graphics.Color

/**
 * Data class representing the specification for a rich text span in Compose.
 *
 * @property text The text content for the span.
 * @property start The start index of the span in the text.
 * @property end The end index of the span in the text.
 * @property color The text color for the span.
 * @property bgColor The background color for the span.
 * @property underline Whether the span should be underlined.
 * @property onClick The click handler for the span.
 */
data class ComposeRichTextSpanSpec(
    val text: String? = null,
    val start: Int? = null,
    val end: Int? = null,
    val color: Color? = null,
    val bgColor: Color? = null,
    val underline: Boolean = false,
    val onClick: (() -> Unit)? = null
)
