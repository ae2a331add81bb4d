/*
 * Handles a failed reply: a reply already started is passed to handleStreamChunk; otherwise the
 * pending tip is removed, a send failure emitted and the callback run.
 */
package com.solvotor.publish.viewmodel

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

internal suspend fun AiHelperViewModel.handleReplyFailure(
    throwable: Throwable,
    aiMessageId: Ref.ObjectRef<String?>,
    failureHandled: Ref.BooleanRef,
    onFailureBeforeFirstChunk: (() -> Unit)?,
) {
    // Rethrown so coroutine cancellation is not reported as a failure.
    if (throwable is CancellationException) throw throwable
    val currentId = aiMessageId.element
    if (currentId != null) {
        handleStreamChunk(currentId)
        return
    }
    val tipId = pendingMessageId
    if (tipId != null) {
        removeMessage(tipId)
    }
    pendingMessageId = null
    emitSendFailure()
    if (!failureHandled.element) {
        failureHandled.element = true
        onFailureBeforeFirstChunk?.invoke()
    }
}
