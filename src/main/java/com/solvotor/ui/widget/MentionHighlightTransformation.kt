/*
 * Colors @-mentions and parenthesized text in an edit field without changing any characters. Each
 * filter pass rebuilds the styled string from the plain text, so styles already on the incoming
 * text are not carried over, and cursor offsets map one to one.
 */
package com.solvotor.ui.widget

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

import app.theme.ColorPalette

/**
 * 将编辑框中的 @昵称 高亮，并将括号内的文案以另一种颜色显示。
 */
internal object MentionHighlightTransformation : VisualTransformation {
    private val MENTION_REGEX = Regex("@[^\\s@]+")
    /**
     * Matches half-width or full-width parentheses with no nested parenthesis inside, so "(a(b))"
     * only matches "(b)", and the mixed pair "(x）" does not match.
     */
    private val PARENTHESES_REGEX = Regex("\\([^()]*\\)|（[^（）]*）")

    override fun filter(text: AnnotatedString): TransformedText {
        val source = text.text
        val styled = AnnotatedString.Builder().apply {
            append(source)
            // The match range is inclusive but the style end is exclusive, hence the + 1. For
            // "@Tom" at 3..6, the style covers 3 until 7.
            MENTION_REGEX.findAll(source).forEach { match ->
                addStyle(
                    style = SpanStyle(color = ColorPalette.mentionText()),
                    start = match.range.first,
                    end = match.range.last + 1
                )
            }
            PARENTHESES_REGEX.findAll(source).forEach { match ->
                addStyle(
                    style = SpanStyle(color = ColorPalette.hintText()),
                    start = match.range.first,
                    end = match.range.last + 1
                )
            }
        }.toAnnotatedString()

        // The identity mapping is valid only because the output text equals the input and only
        // styles were added.
        return TransformedText(
            text = styled,
            offsetMapping = OffsetMapping.Identity
        )
    }
}
