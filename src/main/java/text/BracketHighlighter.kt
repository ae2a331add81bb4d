/*
 * Finds text inside full-width parentheses and either colors it, as a Compose AnnotatedString or
 * as a cached Android Spannable, or removes it from streamed chunks. Both coloring paths share
 * findBracketRanges, while stripBrackets keeps nesting depth in a caller-owned BracketState so a
 * bracket opened in one chunk hides text in the following ones.
 */
package text

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.LruCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString

object BracketHighlighter {

    private const val HIGHLIGHT_COLOR = 0xFFA1A1B3.toInt()
    private const val CACHE_SIZE = 200
    /**
     * Texts longer than this are neither looked up in nor stored in the cache.
     */
    private const val MAX_CACHEABLE_LENGTH = 2048
    private const val DEFAULT_DEPTH = 0

    /**
     * Holds up to 200 entries keyed by text; a hit returns the same SpannableString instance to
     * every caller.
     */
    private val cache = object : LruCache<String, CharSequence>(CACHE_SIZE) {}

    class BracketState(var depth: Int = DEFAULT_DEPTH) {
        fun reset() {
            depth = DEFAULT_DEPTH
        }
    }

    /**
     * first is inclusive and second exclusive, matching span start and end.
     */
    data class IntRangePair(val first: Int, val second: Int)

    fun buildHighlightedString(raw: String?): AnnotatedString {
        val text = raw ?: ""
        return buildAnnotatedString {
            append(text)
            findBracketRanges(text).forEach { range ->
                addStyle(
                    style = SpanStyle(color = Color(HIGHLIGHT_COLOR.toLong())),
                    start = range.first,
                    end = range.second
                )
            }
        }
    }

    fun highlight(raw: String?): CharSequence {
        val text = raw ?: ""
        if (text.isEmpty()) return text
        if (text.length <= MAX_CACHEABLE_LENGTH) {
            cache.get(text)?.let { return it }
        }

        val spannable = SpannableString(text)
        findBracketRanges(text).forEach { range ->
            spannable.setSpan(
                ForegroundColorSpan(HIGHLIGHT_COLOR),
                range.first,
                range.second,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (text.length <= MAX_CACHEABLE_LENGTH) {
            cache.put(text, spannable)
        }

        return spannable
    }

    /**
     * Brackets are always dropped and text is kept only at depth 0; a stray closing bracket at
     * depth 0 is dropped without going negative. From depth 0, "a（b" gives "a" with depth 1, then
     * "c）d" gives "d" with depth 0.
     */
    fun stripBrackets(raw: String, state: BracketState): String {
        if (raw.isEmpty()) return raw
        val out = StringBuilder(raw.length)
        var depth = state.depth
        for (index in raw.indices) {
            val ch = raw[index]
            when (ch) {
                '（' -> depth++
                '）' -> if (depth > 0) depth--
                else -> if (depth <= 0) out.append(ch)
            }
        }
        state.depth = depth
        return out.toString()
    }

    /**
     * Only outermost pairs produce a range, which includes both brackets. "x（a（b）c）y" gives (1,8);
     * an unclosed "a（bc" gives (1,4), running to the end.
     */
    private fun findBracketRanges(text: String): List<IntRangePair> {
        val ranges = ArrayList<IntRangePair>()
        var depth = 0
        var start = -1
        for (index in text.indices) {
            when (text[index]) {
                '（' -> {
                    if (depth == 0) start = index
                    depth++
                }
                '）' -> {
                    if (depth > 0) {
                        depth--
                        if (depth == 0 && start >= 0) {
                            ranges.add(IntRangePair(start, index + 1))
                            start = -1
                        }
                    }
                }
            }
        }
        if (depth > 0 && start >= 0) {
            ranges.add(IntRangePair(start, text.length))
        }
        return ranges
    }
}
