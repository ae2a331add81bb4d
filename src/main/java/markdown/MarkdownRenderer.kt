package markdown

/**
 * Plain-text helpers for the assistant's markdown replies: trims rendered text, shows streaming
 * text without its markup, and strips markup before text is spoken.
 */
object MarkdownRenderer {
    private val link = Regex("""!?\[([^\]]*)]\([^)]*\)""")
    private val markup = Regex("""[*_`~>#|]""")

    /** Carries the open/closed state of a code fence from one streamed chunk to the next. */
    class RenderState {
        var inCodeFence = false

        fun clear() {
            inCodeFence = false
        }
    }

    /** Rendered markdown without the trailing blank lines the renderer leaves. */
    fun format(text: CharSequence): CharSequence = text.trimEnd()

    /** Text that is still streaming, shown without markup until the reply is complete. */
    fun formatStreaming(text: String): CharSequence = toPlainText(text, RenderState()).trimEnd()

    /** Markup-free text; code fences are dropped with their content. */
    fun toPlainText(text: String, state: RenderState): String {
        val out = StringBuilder()
        text.split("```").forEachIndexed { index, part ->
            if (index > 0) state.inCodeFence = !state.inCodeFence
            if (!state.inCodeFence) out.append(link.replace(part) { it.groupValues[1] }.replace(markup, ""))
        }
        return out.toString()
    }
}
