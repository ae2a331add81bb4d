/*
 * Keeps, per message, the full text and a count of shown characters so streamed text can be
 * revealed step by step. append grows the text, advance moves the count by chunkSize, and frameAt
 * cuts the visible prefix. skip switches later advances to the faster catch-up step, showAll jumps
 * to the end, and remove clears all three collections for a message.
 */
package com.solvotor.common.utils

/**
 * 纯状态的打字机缓冲区，不持有协程。
 */
class TypewriterBuffer(
    private val minStep: Int = DEFAULT_MIN_STEP,
) {
    private val fullTexts = mutableMapOf<String, String>()
    private val shownCounts = mutableMapOf<String, Int>()
    /**
     * Ids marked by skip; they stay marked until remove.
     */
    private val completedIds = mutableSetOf<String>()

    /**
     * 追加分片并返回当前可显示内容。尚未展示任何内容时直接展示首个分片，
     * 之后新增的内容由 advance 逐步展示。
     */
    fun append(messageId: String, delta: String): TypewriterFrame {
        val full = fullTexts[messageId].orEmpty() + delta
        fullTexts[messageId] = full
        // The count is clamped to the text length; e.g. a first append of "Hello" shows all 5
        // characters at once, while a later "World" keeps the count at 5 for advance to reveal.
        val restored = shownCounts[messageId]?.coerceAtMost(full.length) ?: 0
        val shown = if (restored == 0 && delta.isNotEmpty()) delta.length.coerceAtMost(full.length) else restored
        shownCounts[messageId] = shown
        return frameAt(messageId, shown)
    }

    /** 返回尚未展示的字符数。 */
    fun remaining(messageId: String): Int {
        val full = fullTexts[messageId] ?: return 0
        return (full.length - (shownCounts[messageId] ?: 0)).coerceAtLeast(0)
    }

    /** 快速模式按剩余量的 1/3 追赶，否则按积压量分档步进。 */
    fun chunkSize(remaining: Int, fastDrain: Boolean): Int =
        if (fastDrain) (remaining / 3).coerceIn(minStep, MAX_STEP)
        else when {
            remaining > 150 -> minStep * 10
            remaining > 80 -> minStep * 5
            remaining > 40 -> minStep * 3
            remaining > 15 -> minStep * 2
            else -> minStep
        }

    /** messageId 为空或空白时忽略。 */
    fun remove(messageId: String?) {
        if (messageId.isNullOrBlank()) return
        fullTexts.remove(messageId)
        shownCounts.remove(messageId)
        completedIds.remove(messageId)
    }

    /** 直接展示该消息的全部内容。 */
    fun showAll(messageId: String): TypewriterFrame? {
        val full = fullTexts[messageId] ?: return null
        shownCounts[messageId] = full.length
        return frameAt(messageId, full.length)
    }

    fun advance(messageId: String): TypewriterFrame? {
        val full = fullTexts[messageId] ?: return null
        val shown = shownCounts[messageId]?.coerceAtMost(full.length) ?: 0
        // A message already fully shown returns its full frame and leaves the count unchanged.
        if (shown >= full.length) return frameAt(messageId, shown)
        val remaining = full.length - shown
        val next = (shown + chunkSize(remaining, isSkipped(messageId))).coerceAtMost(full.length)
        shownCounts[messageId] = next
        return frameAt(messageId, next)
    }

    fun isFinished(messageId: String): Boolean {
        // An id with no stored text reports finished.
        val full = fullTexts[messageId] ?: return true
        return (shownCounts[messageId] ?: 0) >= full.length
    }

    fun isSkipped(messageId: String): Boolean = messageId in completedIds

    fun skip(messageId: String) {
        completedIds.add(messageId)
    }

    private fun frameAt(messageId: String, shown: Int): TypewriterFrame {
        val full = fullTexts[messageId].orEmpty()
        val safeShown = shown.coerceIn(0, full.length)
        return TypewriterFrame(
            messageId = messageId,
            displayText = full.take(safeShown),
            isComplete = safeShown >= full.length,
        )
    }

    companion object {
        const val DEFAULT_MIN_STEP = 2
        const val MAX_STEP = 40
    }
}
