/*
 * Detects a long press in a pointer input block and, for the user's own reply that has an id,
 * opens the delete dialog by setting shared state.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException

import com.solvotor.common.model.vo.DiscussionRespVO

suspend fun AwaitPointerEventScope.awaitLongPress(
    isOwnReply: Boolean,
    reply: DiscussionRespVO,
    showDeleteDialog: MutableState<Boolean>
) {
    // requireUnconsumed = false lets the press start even if another handler already consumed the
    // down event.
    awaitFirstDown(requireUnconsumed = false)
    try {
        // Waits for all pointers to be released; timing out means the press was held long enough.
        withTimeout(viewConfiguration.longPressTimeoutMillis) {
            var event: PointerEvent
            do {
                event = awaitPointerEvent(pass = PointerEventPass.Initial)
            } while (event.changes.any { it.pressed })
        }
    } catch (e: PointerEventTimeoutCancellationException) {
        // A release before the timeout returns normally and shows nothing; a reply without an id
        // never opens the dialog.
        if (isOwnReply && reply.id != null) {
            showDeleteDialog.value = true
        }
    }
}
