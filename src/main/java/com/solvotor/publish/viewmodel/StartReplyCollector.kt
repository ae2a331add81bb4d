/*
 * Collects server-sent events for one AI reply and turns each into chat updates. Each event is
 * parsed; unparsed payloads are upserted as raw text, violation streams replace the message list,
 * done events close the reply, and assistant content is upserted and fed to speech buffering.
 * State shared across events lives in the Ref holders: aiMessageId tracks the message being
 * written and failureHandled lets the callback run once. Violation and done events cancel the
 * given scope.
 */
package com.solvotor.publish.viewmodel

import com.solvotor.publish.model.AiHelperChatGenerateState
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import sse.SseEventData

internal class StartReplyCollector(
    private val viewModel: AiHelperViewModel,
    private val aiMessageId: Ref.ObjectRef<String?>,
    private val replaceContent: Boolean,
    private val applyState: Boolean,
    private val generateState: AiHelperChatGenerateState,
    private val autoPlayEnabled: Boolean,
    private val failureHandled: Ref.BooleanRef,
    private val onFailureBeforeFirstChunk: (() -> Unit)?,
    private val ttsBuffer: StringBuilder,
    private val onComplete: (() -> Unit)?,
    private val scope: CoroutineScope,
    private val chunkSize: Int,
    private val sentenceEndChars: Set<Char>,
) : FlowCollector<SseEventData> {
    override suspend fun emit(value: SseEventData) {
        val raw = value.data
        val streamVO = viewModel.parseStreamVO(raw)

        // Payload is not a stream object: use the raw text as reply content.
        if (streamVO == null) {
            // Blank payloads are skipped, so they neither create a message nor trigger the
            // callback.
            val cleaned = raw.trim()
            if (cleaned.isEmpty()) return
            // Checked before upsertAssistantMessage assigns the id.
            val isNewMessage = aiMessageId.element == null
            // The id comes from the current reply, then the pending tip, then the event id, and
            // finally a random UUID.
            val messageId = aiMessageId.element
                ?: viewModel.pendingMessageId
                ?: value.id
                ?: UUID.randomUUID().toString()
            aiMessageId.element = viewModel.upsertAssistantMessage(
                targetId = aiMessageId.element,
                messageId = messageId,
                chunk = cleaned,
                useThinkBackground = replaceContent
            )
            // Each upserted chunk is also passed to feedTtsForReply along with the shared
            // ttsBuffer.
            viewModel.feedTtsForReply(ttsBuffer, chunkSize, sentenceEndChars, cleaned)
            if (isNewMessage) {
                if (applyState) {
                    viewModel.updateGenerateState(aiMessageId.element!!, generateState, autoPlayEnabled)
                }
                if (!failureHandled.element) {
                    failureHandled.element = true
                    onFailureBeforeFirstChunk?.invoke()
                }
            }
            return
        }

        // On a violation, the current reply is finished, the message list is replaced with the
        // built result, a toast is shown, and all reply state is cleared before stopping.
        if (AiHelperContentViolationUtils.isViolationStream(streamVO)) {
            viewModel.finishMessage(aiMessageId.element)
            val violation = AiHelperContentViolationUtils.buildViolationResult(
                viewModel.messagesState.value,
                viewModel.pendingMessageId,
                aiMessageId.element,
                streamVO.msg
            )
            viewModel.messagesState.value = violation.messages
            viewModel.events.emit(AiHelperViewModel.UiEvent.ShowToast(violation.toastMessage))
            ttsBuffer.setLength(0)
            aiMessageId.element = null
            viewModel.pendingMessageId = null
            onComplete?.invoke()
            scope.cancel()
            return
        }

        // Non-assistant events matter only when they carry done; otherwise they are ignored.
        val role = streamVO.role?.lowercase(Locale.getDefault()).orEmpty()
        if (role != "assistant") {
            if (streamVO.done == true) {
                val finishedId = aiMessageId.element
                if (finishedId != null) {
                    viewModel.handleStreamChunk(finishedId)
                } else {
                    // No reply was started, so the pending tip is dropped instead.
                    viewModel.pendingMessageId?.let { viewModel.removeMessage(it) }
                    viewModel.pendingMessageId = null
                }
                scope.cancel()
            }
            return
        }

        // A blank backend message id falls back to the event id, then to a random UUID.
        val backendId = streamVO.messageId?.takeIf { it.isNotBlank() }
            ?: value.id
            ?: UUID.randomUUID().toString()
        // This is stored even for done events, because it comes before the done check.
        streamVO.taskId?.let { viewModel.messageStateById[backendId] = it }

        if (streamVO.done == true) {
            val finishedId = aiMessageId.element
            if (finishedId != null) {
                viewModel.handleStreamChunk(finishedId)
            } else {
                viewModel.pendingMessageId?.let { viewModel.removeMessage(it) }
                viewModel.pendingMessageId = null
            }
            scope.cancel()
            return
        }

        val content = streamVO.content.orEmpty()
        // Empty content chunks are dropped before any message or state change.
        if (content.isEmpty()) return

        // A changed backend id counts as a new message; for example, if the current id is "a" and
        // the chunk id is "b", generate state is applied again for "b".
        val isNewMessage = aiMessageId.element == null || aiMessageId.element != backendId
        aiMessageId.element = viewModel.upsertAssistantMessage(
            targetId = aiMessageId.element,
            messageId = backendId,
            chunk = content,
            useThinkBackground = replaceContent
        )
        viewModel.feedTtsForReply(ttsBuffer, chunkSize, sentenceEndChars, content)
        // Generate state is applied for each new message, while failureHandled limits the callback
        // to a single call across all events.
        if (isNewMessage) {
            if (applyState) {
                viewModel.updateGenerateState(backendId, generateState, autoPlayEnabled)
            }
            if (!failureHandled.element) {
                failureHandled.element = true
                onFailureBeforeFirstChunk?.invoke()
            }
        }
    }
}
