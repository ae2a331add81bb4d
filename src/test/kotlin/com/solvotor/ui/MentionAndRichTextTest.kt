/*
 * Checks two text helpers. The mention transformation colours @names and full-width brackets but
 * leaves the text and offsets unchanged. setRichText colours and makes clickable each range found
 * by text or by index, and skips text it cannot find.
 */
package com.solvotor.ui

import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.theme.ColorPalette
import com.solvotor.ui.ext.RichTextSpanSpec
import com.solvotor.ui.ext.setRichText
import com.solvotor.ui.widget.MentionHighlightTransformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Both tests run on Robolectric with a plain Application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MentionAndRichTextTest {

    @Test
    fun mentionsAndBracketedTextAreHighlightedWithoutChangingTheText() {
        // @小明 takes 0 to 3, （旁白） takes 6 to 10 and @阿花 takes 10 to 13; these starts are what the
        // triples expect.
        val input = "@小明 你好（旁白）@阿花"
        val out = MentionHighlightTransformation.filter(AnnotatedString(input))
        assertEquals(input, out.text.text)
        // The order of the expected list requires the two mention spans to come before the bracket
        // span.
        val styles = out.text.spanStyles.map { Triple(input.substring(it.start, it.end), it.item.color, it.start) }
        assertEquals(
            listOf(
                Triple("@小明", ColorPalette.mentionText(), 0),
                Triple("@阿花", ColorPalette.mentionText(), 10),
                Triple("（旁白）", ColorPalette.hintText(), 6)
            ),
            styles
        )
        // The text is unchanged, so offset 4 stays 4.
        assertEquals(4, out.offsetMapping.originalToTransformed(4))
    }

    @Test
    fun richTextSpansColourAndClickTheirRangeAndSkipMissingText() {
        val view = TextView(ApplicationProvider.getApplicationContext<Application>())
        var opened = ""
        val text = "阅读并同意《用户协议》和《隐私政策》"
        view.setRichText(
            text,
            listOf(
                RichTextSpanSpec(text = "《用户协议》", color = 0xFF8C86F4.toInt(), onClick = { opened = "agreement" }),
                RichTextSpanSpec(start = 11, end = 17, color = 0xFF8C86F4.toInt(), onClick = { opened = "privacy" }),
                RichTextSpanSpec(text = "《不存在》", color = 0xFFFF0000.toInt())
            )
        )
        val spanned = view.text as Spanned
        val colours = spanned.getSpans(0, text.length, ForegroundColorSpan::class.java)
        // Spans are sorted by start because getSpans does not fix an order.
        assertEquals(listOf(5 to 11, 11 to 17), colours.map { spanned.getSpanStart(it) to spanned.getSpanEnd(it) }.sortedBy { it.first })
        assertTrue(colours.all { it.foregroundColor == 0xFF8C86F4.toInt() })
        // A character inside each range must find exactly one clickable span, and its onClick must
        // run that spec's lambda.
        spanned.getSpans(6, 7, ClickableSpan::class.java).single().onClick(view)
        assertEquals("agreement", opened)
        spanned.getSpans(12, 13, ClickableSpan::class.java).single().onClick(view)
        assertEquals("privacy", opened)
    }
}
