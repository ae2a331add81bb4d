/*
 * Detects a press held past the platform long-press timeout and, for the user's own reply with an
 * id, sets showDeleteDialog to true.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import com.solvotor.common.model.vo.DiscussionRespVO

internal suspend fun AwaitPointerEventScope.detectReplyLongPress(
    isOwnReply: Boolean,
    reply: DiscussionRespVO,
    showDeleteDialog: MutableState<Boolean>
) {
    awaitFirstDown(requireUnconsumed = false)
    try {
        // The timeout exception signals a long press, while an earlier release ends the block
        // normally and skips the catch.
        withTimeout(viewConfiguration.longPressTimeoutMillis) {
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                // The loop exits only once no pointer is pressed.
                if (event.changes.any { it.pressed }) continue
                break
            }
        }
    } catch (e: PointerEventTimeoutCancellationException) {
        if (isOwnReply && reply.id != null) {
            showDeleteDialog.value = true
        }
    }
}
