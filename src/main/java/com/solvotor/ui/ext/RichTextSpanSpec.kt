package com.solvotor.ui.ext

import android.view.View

/**
 * Data class representing the specification for a rich text span.
 *
 * @property text The text content for the span.
 * @property start The start index of the span in the text.
 * @property end The end index of the span in the text.
 * @property color The text color for the span.
 * @property bgColor The background color for the span.
 * @property underline Whether the span should be underlined.
 * @property onClick The click handler for the span.
 */
data class RichTextSpanSpec(
    val text: String? = null,
    val start: Int? = null,
    val end: Int? = null,
    val color: Int? = null,
    val bgColor: Int? = null,
    val underline: Boolean = false,
    val onClick: ((View) -> Unit)? = null
)
