package com.solvotor.recreation.ui.comment

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import kotlin.math.max
import kotlin.math.min

/**
 * Drag state of the comment sheet: tracks the downward drag offset and decides
 * whether a released drag dismisses the sheet or springs back.
 */
@Stable
class MediaWorkCommentSheetDragState(
    /** Lower bound of the offset at which the sheet counts as dragged far enough to dismiss. */
    private val minOffset: Float,
    /** Offset a fast fling has to pass to dismiss the sheet. */
    private val dismissThreshold: Float
) {
    private val offset: MutableFloatState = mutableFloatStateOf(0f)
    private val peekHeight: MutableFloatState = mutableFloatStateOf(0f)
    private val dismissing: MutableState<Boolean> = mutableStateOf(false)

    fun setPeekHeight(height: Float) {
        peekHeight.floatValue = height
    }

    fun getPeekHeight(): Float = peekHeight.floatValue

    fun setOffset(value: Float) {
        offset.floatValue = value
    }

    fun setDismissing(value: Boolean) {
        dismissing.value = value
    }

    /**
     * Clears dismissing so a reopened sheet accepts drags again.
     */
    fun reset() {
        offset.floatValue = 0f
        dismissing.value = false
    }

    fun getOffset(): Float = offset.floatValue

    /**
     * Offset needed to dismiss is 18% of the peek height, but never less than minOffset. For
     * example, peek 1000 gives 180, and with minOffset 200 it gives 200.
     */
    fun getExpandedOffset(): Float = max(peekHeight.floatValue * 0.18f, minOffset)

    fun getProgress(): Float {
        val min = getExpandedOffset()
        // Avoids dividing by zero when both the peek height and minOffset are zero.
        if (min <= 0f) {
            return 0f
        }
        return (offset.floatValue / min).coerceIn(0f, 1f)
    }

    fun dragBy(delta: Float) {
        if (delta == 0f || isDismissing()) {
            return
        }
        // Clamped so dragging up cannot lift the sheet above its resting position.
        offset.floatValue = (offset.floatValue + delta * 1f).coerceAtLeast(0f)
    }

    /** Takes as much of a positive scroll delta as the current offset allows and returns the consumed part. */
    fun consumeDelta(delta: Float): Float {
        if (offset.floatValue <= 0f || delta <= 0f || isDismissing()) {
            return 0f
        }
        // Capped at the offset so it never goes below zero. With offset 30 and delta 50, 30 is
        // consumed and the other 20 is left for the caller.
        val consumed = min(delta, offset.floatValue)
        offset.floatValue -= consumed
        return consumed
    }

    suspend fun settle(
        velocityY: Float,
        onDismissed: () -> Unit
    ) {
        if (isDismissing()) {
            return
        }
        if (shouldDismiss(velocityY)) {
            // Set before animating so dragBy, consumeDelta and settle ignore input while the sheet
            // slides out.
            dismissing.value = true
            dismissWithAnimation(onDismissed)
            return
        }
        val start = offset.floatValue
        if (start <= 0f) {
            return
        }
        animate(
            initialValue = start,
            targetValue = 0f,
            animationSpec = tween(
                durationMillis = 160,
                easing = FastOutSlowInEasing
            )
        ) { value, _ ->
            offset.floatValue = value
        }
        offset.floatValue = 0f
    }

    suspend fun dismissWithAnimation(onDismissed: () -> Unit) {
        val start = offset.floatValue
        // Slides down to the full peek height. If the height is unknown (0), the offset stays put,
        // and onDismissed still runs.
        val target = if (peekHeight.floatValue > 0f) peekHeight.floatValue else start
        if (target > start) {
            animate(
                initialValue = start,
                targetValue = target,
                animationSpec = tween(
                    durationMillis = 180,
                    easing = FastOutSlowInEasing
                )
            ) { value, _ ->
                offset.floatValue = value
            }
        }
        onDismissed()
    }

    /** Dismiss when dragged past the expanded offset, or flung fast enough past the threshold. */
    fun shouldDismiss(
        velocityY: Float
    ): Boolean {
        if (offset.floatValue >= getExpandedOffset()) {
            return true
        }
        // A fast fling alone is not enough; the offset must also pass dismissThreshold.
        return velocityY >= 900f && offset.floatValue >= dismissThreshold
    }

    fun isDismissing(): Boolean = dismissing.value
}
