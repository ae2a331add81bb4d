/*
 * Consumes the server-sent events of one streamed reply and turns each event into an update of the
 * chat's AI message. It shares state with its caller through the Ref holding the id of the message
 * being built, the StringBuilder collecting its text, and the scope whose cancellation ends the
 * stream. Each event is parsed first. Unparsed text, violation codes, non-assistant roles, done
 * markers and content chunks each take their own branch.
 */
package com.solvotor.home.viewmodel

import com.solvotor.common.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import sse.SseEventData
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref

internal class ReplyCollector(
    private val viewModel: ChatViewModel,
    private val pendingAiMessageId: Ref.ObjectRef<String?>,
    private val latestContent: StringBuilder,
    private val streamScope: CoroutineScope
) : FlowCollector<SseEventData> {
    override suspend fun emit(value: SseEventData) {
        val data = value
        val streamVO = viewModel.parseStreamVO(data.data)
        if (streamVO == null) {
            // When the payload does not parse, its trimmed text is still shown as reply content,
            // keyed by the event id or else a fresh random UUID.
            val raw = data.data.trim()
            if (raw.isBlank()) return
            val messageId = data.id ?: UUID.randomUUID().toString()
            // The Ref takes whatever upsertAiMessage returns, so later events keep extending the
            // same message.
            pendingAiMessageId.element = viewModel.upsertAiMessage(
                currentAiMessageId = pendingAiMessageId.element,
                messageId = messageId,
                content = raw,
                latestContent = latestContent
            )
            return
        }
        // On a violation, the half-built AI message is removed and the displayable items are
        // rebuilt and shown with a toast. The buffer and all pending ids are then reset, and the
        // scope is cancelled so no further events are handled.
        if (ChatViolationFilter.isCodeViolation(streamVO)) {
            viewModel.removeMessage(pendingAiMessageId.element)
            val violationResult = ChatViolationFilter.buildViolationResult(
                chatItems = viewModel.uiState.value.items.filter { viewModel.isDisplayable(it) },
                sendMessageId = viewModel.chatMode,
                messageId = pendingAiMessageId.element,
                aliasMessageId = streamVO.msg
            )
            viewModel.updateItems(violationResult.chatItems, false)
            ToastUtils.show(violationResult.toastMessage)
            latestContent.setLength(0)
            pendingAiMessageId.element = null
            viewModel.setPendingAiMessageId(null)
            viewModel.setPendingUserMessageId(null)
            streamScope.cancel()
            return
        }
        val sendMessageId = streamVO.sendMessageId.takeIf { !it.isNullOrBlank() }
        // This runs before role filtering, so a sendMessageId from a non-assistant event is still
        // applied.
        if (!sendMessageId.isNullOrBlank()) {
            viewModel.updateSentMessageId(sendMessageId)
        }
        // A missing or blank role counts as assistant, so chunks without a role are still shown.
        val role = streamVO.role?.lowercase(Locale.ROOT).orEmpty()
        // Events from other roles add no content; only their done flag can end the reply.
        if (role.isNotBlank() && role != "assistant") {
            if (streamVO.done == true) {
                viewModel.finishReply(pendingAiMessageId.element)
                streamScope.cancel()
            }
            return
        }
        if (streamVO.done == true) {
            viewModel.finishReply(pendingAiMessageId.element)
            streamScope.cancel()
            return
        }
        val chunk = streamVO.content.orEmpty()
        if (chunk.isBlank()) return
        // The id falls back in order: the server messageId, the message already being built, the
        // SSE event id, then a random UUID. For example, a mid-stream chunk with no messageId
        // keeps extending the current message.
        val messageId = streamVO.messageId.takeIf { !it.isNullOrBlank() }
            ?: pendingAiMessageId.element
            ?: data.id
            ?: UUID.randomUUID().toString()
        pendingAiMessageId.element = viewModel.upsertAiMessage(
            currentAiMessageId = pendingAiMessageId.element,
            messageId = messageId,
            serverMessageId = streamVO.messageId.takeIf { !it.isNullOrBlank() },
            content = chunk,
            latestContent = latestContent
        )
    }
}
