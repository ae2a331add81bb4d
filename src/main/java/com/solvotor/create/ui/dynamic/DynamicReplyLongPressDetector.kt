/*
 * Detects a long press inside a pointer-input block. After the first down, awaitPressed has until
 * the platform long-press timeout to see every pointer lifted. If the timeout fires first, the
 * press counts as long, and the delete-dialog flag is set for the user's own reply with a non-null
 * id.
 */
package com.solvotor.create.ui.dynamic

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException

import com.solvotor.common.model.vo.DynamicCommentRespVO

/**
 * 长按检测
 * 长按自己的回复时显示删除对话框
 */
suspend fun AwaitPointerEventScope.detectLongPress(
    isOwn: Boolean,
    reply: DynamicCommentRespVO,
    showDeleteDialog: MutableState<Boolean>
) {
    // requireUnconsumed = false lets a down already consumed by another handler still start
    // detection.
    awaitFirstDown(requireUnconsumed = false)
    try {
        // The scope's withTimeout throws PointerEventTimeoutCancellationException when the time
        // runs out.
        withTimeout(viewConfiguration.longPressTimeoutMillis) {
            awaitPressed()
        }
    } catch (e: PointerEventTimeoutCancellationException) {
        // A release before the timeout returns without effect, as does a long press on another
        // user's reply or on one without an id.
        if (isOwn && reply.id != null) {
            showDeleteDialog.value = true
        }
    }
}
