/*
 * Drives an AI helper chat screen: it keeps the ordered message list in a StateFlow, posts each
 * prompt or generate request as a server-sent event stream, and shows each streamed reply through
 * a typewriter that reveals buffered text in timed steps. sendMessage and requestGenerate add or
 * mark messages, then call startReply, which passes every chunk to upsertAssistantMessage and,
 * when auto play is on, to feedTtsForReply for speech. When the stream ends, the reply's generate
 * state is parked in pendingGenerateState and applied by finishTypewriter only after all text is
 * shown. Task ids taken from the stream are stored per message so that sureGenerate can find them
 * later. Only one reply runs at a time: each new request cancels the previous reply job and the
 * entry tip typing.
 */
package com.solvotor.publish.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.dto.AiHelperChatDto
import com.solvotor.common.model.dto.AiHelperChatGenerateDto
import com.solvotor.common.model.vo.AiHelperChatStreamVO
import com.solvotor.common.model.vo.RoleItem
import com.solvotor.common.model.vo.StoryRoleCreateVO
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.common.utils.TypewriterBuffer
import com.solvotor.common.utils.TypewriterFrame
import com.solvotor.common.utils.UserUtil
import com.solvotor.publish.model.AiHelperChatGenerateState
import com.solvotor.publish.model.AiHelperChatMessage
import com.solvotor.publish.model.AiHelperChatRole
import api.AiCreationService
import api.AppConfigApi
import app.asr.VolcAsrConfig
import app.asr.VolcAsrManager
import app.tts.VolcTtsManager
import app.tts.VolcTtsV2Config
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import markdown.MarkdownRenderer
import network.ApiUrlResolver
import sse.SseEventSource
import java.util.UUID

/**
 * Built by Hilt; appContext is the application context, so keeping it in the view model does not
 * keep an activity alive.
 */
@HiltViewModel
class AiHelperViewModel @Inject constructor(
    private val sseEventSource: SseEventSource,
    internal val publishRepository: AiCreationService,
    private val appConfigRepository: AppConfigApi,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {
    /**
     * One-shot screen events, sent through events; an event is lost when nothing is collecting.
     */
    sealed class UiEvent {
        data class ShowToast(val message: String) : UiEvent()
        data class NavigateToRoleModel(
            val role: RoleItem,
            val roleId: Int?,
            val storyId: Int?,
            val taskId: Int
        ) : UiEvent()

        data class NavigateToStoryModel(
            val taskId: Int,
            val storyId: Int,
            val storyName: String,
            val prologue: String,
            val remark: String,
            val roles: ArrayList<StoryRoleCreateVO>
        ) : UiEvent()
    }

    /**
     * Ordered chat list of user and AI messages; every change replaces the whole list through
     * update, so collectors always receive a new list.
     */
    internal val messagesState = MutableStateFlow<List<AiHelperChatMessage>>(emptyList())
    val messages = messagesState.asStateFlow()

    /**
     * Has no replay and no buffer, so emit suspends until current collectors take the event, and
     * the event is dropped when none is collecting.
     */
    internal val events = MutableSharedFlow<UiEvent>()
    val eventsFlow = events.asSharedFlow()

    /**
     * Mirrors the audio_auto_play preference; it gates reply speech, the welcome line and the
     * leftover speech at the end of a reply.
     */
    private val autoPlayState = MutableStateFlow(false)
    val autoPlayFlow = autoPlayState.asStateFlow()
    /**
     * The running stream collection; it is cancelled by each new startReply call.
     */
    private var replyJob: Job? = null
    private var entryTipJob: Job? = null
    /**
     * Id of the empty waiting AI bubble added by sendMessage; the first reply chunk takes it over,
     * and the failure paths remove it.
     */
    internal var pendingMessageId: String? = null
    /**
     * Points at the active reply's StringBuilder so setAutoPlay(false) can drop its unspoken text.
     */
    private var ttsBuffer: StringBuilder? = null
    /**
     * Key of the message the typewriter loop is revealing; the loop stops once this becomes null.
     */
    private var currentTypingId: String? = null
    private var typewriterJob: Job? = null
    /**
     * Generate state and flag that startReply leaves for finishTypewriter to apply once the reply
     * is fully shown.
     */
    private var pendingGenerateState: AiHelperChatGenerateState? = null
    private var pendingAutoPlay = false
    /**
     * Maps a reply message id to the task id carried by its stream events.
     */
    internal val messageStateById = LinkedHashMap<String, Int>()

    /**
     * Markdown render state shared by every feedTtsForReply call of one reply; startReply clears
     * it at the start and at the end.
     */
    private val ttsPlayer = MarkdownRenderer.RenderState()
    /**
     * Holds streamed text per message key so it can be revealed step by step.
     */
    private val chunkCache = TypewriterBuffer()
    init {
        viewModelScope.launch {
            // A failed read falls back to auto play on.
            autoPlayState.value = runCatching { DataStoreManager.get("audio_auto_play", true) }.getOrDefault(true)
        }
    }

    internal fun removeMessage(messageId: String) {
        messagesState.update { current -> current.filterNot { it.id == messageId } }
    }

    /**
     * Only the non-tip AI message with the frame's id changes; it stays in loading state, so the
     * UI keeps showing it as streaming.
     */
    private fun updateStreamingMessage(frame: TypewriterFrame) {
        messagesState.update { current ->
            current.map { item ->
                if (item.id == frame.messageId && item.role == AiHelperChatRole.Ai && !item.isEntryTip) {
                    item.copy(content = frame.displayText, showLoading = true, isWaiting = false)
                } else item
            }
        }
    }

    /**
     * Clears all three progress flags on the message with this id, whatever its role.
     */
    internal fun markMessageRevealed(messageId: String) {
        messagesState.update { current ->
            current.map { item ->
                if (item.id == messageId) item.copy(showLoading = false, isWaiting = false, isStreaming = false) else item
            }
        }
    }

    /**
     * Drops the buffered text for this key; the running loop is stopped only when it is typing
     * this key, so a loop working on another message goes on.
     */
    private fun cancelTypewriterFor(messageId: String?) {
        if (messageId.isNullOrBlank()) return
        chunkCache.remove(messageId)
        if (currentTypingId == messageId) {
            currentTypingId = null
            typewriterJob?.cancel()
            typewriterJob = null
        }
    }

    // Reveals buffered text step by step for the message currently being typed
    private fun ensureTypewriterJob(messageKey: String) {
        // The key is switched before the active check, so a loop that is already running moves to
        // the new message instead of a second loop starting.
        currentTypingId = messageKey
        if (typewriterJob?.isActive == true) return
        typewriterJob = viewModelScope.launch {
            while (true) {
                val activeKey = currentTypingId ?: break
                // When no more text is ready, the loop either finishes (key marked skipped) or
                // waits one base delay for more text to arrive.
                if (chunkCache.isFinished(activeKey)) {
                    if (chunkCache.isSkipped(activeKey)) {
                        finishTypewriter(activeKey)
                        break
                    }
                    delay(TYPEWRITER_DELAY_MS)
                    // Checked again after the wait, because text may have been appended or the key
                    // marked skipped in the meantime.
                    if (chunkCache.isFinished(activeKey) && chunkCache.isSkipped(activeKey)) {
                        finishTypewriter(activeKey)
                        break
                    }
                    // Finished but not skipped: the loop ends, and the message stays in loading
                    // state until handleStreamChunk marks the key skipped and finishes it.
                    if (chunkCache.isFinished(activeKey)) {
                        break
                    }
                    continue
                }
                chunkCache.advance(activeKey)?.let { updateStreamingMessage(it) }
                // Goes faster while a long backlog waits: 150 characters remaining gives 14 ms per
                // step, 80 gives 28 ms.
                delay(typewriterDelay(chunkCache.remaining(activeKey)))
            }
            typewriterJob = null
        }
    }

    private fun typewriterDelay(remaining: Int): Long {
        return when {
            remaining > 100 -> 14L
            else -> TYPEWRITER_DELAY_MS
        }
    }

    /**
     * Order matters: the full text is shown and the loading flags are cleared before the pending
     * generate state is applied, because updateGenerateState never targets a message that still
     * shows loading.
     */
    private fun finishTypewriter(messageKey: String) {
        val frame = chunkCache.showAll(messageKey) ?: return
        updateStreamingMessage(frame)
        markMessageRevealed(messageKey)
        pendingGenerateState?.let { state ->
            updateGenerateState(messageKey, state, pendingAutoPlay)
            pendingGenerateState = null
            pendingAutoPlay = false
        }
        // Last step: removes the buffer and stops the loop if it was typing this key.
        cancelTypewriterFor(messageKey)
    }

    /**
     * Shows all buffered text and stops typing, but leaves showLoading set; callers that need the
     * bubble finished also call markMessageRevealed. It returns early when showAll gives no frame
     * for the key.
     */
    internal fun finishMessage(messageKey: String?) {
        if (messageKey.isNullOrBlank()) return
        val frame = chunkCache.showAll(messageKey) ?: return
        updateStreamingMessage(frame)
        cancelTypewriterFor(messageKey)
    }

    /**
     * Called when a reply stream ends: skip marks the key so that the typewriter calls
     * finishTypewriter once it has revealed everything; if the text is already all shown, it
     * finishes at once.
     */
    internal fun handleStreamChunk(messageKey: String?) {
        if (messageKey.isNullOrBlank()) return
        chunkCache.skip(messageKey)
        if (chunkCache.isFinished(messageKey)) {
            finishTypewriter(messageKey)
        } else {
            ensureTypewriterJob(messageKey)
        }
    }


    /**
     * Picks the newest completed AI reply, passing over entry tips, loading bubbles and blank
     * ones; sendMessage sends its id as previousMessageId, and the result is null when no such
     * reply exists.
     */
    fun findLastAiMessageId(messages: List<AiHelperChatMessage>): String? {
        return messages.asReversed().firstOrNull {
            it.role == AiHelperChatRole.Ai &&
                !it.isEntryTip &&
                !it.showLoading &&
                it.content.isNotBlank() &&
                it.id.isNotBlank()
        }?.id
    }

    /**
     * At most one AI message ends up with the generate control: the target gets the state and
     * background, and every other non-tip AI message is reset to None, except messages already in
     * SureGenerate, which keep theirs.
     */
    fun updateGenerateState(
        messageId: String?,
        state: AiHelperChatGenerateState = AiHelperChatGenerateState.ToGenerate,
        useThinkBackground: Boolean = false
    ) {
        messagesState.update { current ->
            current.map { item ->
                if (item.role != AiHelperChatRole.Ai || item.isEntryTip) {
                    item
                } else {
                    // A message that is still loading is never a target; with messageId null or
                    // unmatched, the call only resets the other messages.
                    val isTarget = item.id == messageId && !item.showLoading
                    if (isTarget || item.generateState != AiHelperChatGenerateState.SureGenerate) {
                        item.copy(
                            showGenerate = isTarget,
                            generateState = if (isTarget) state else AiHelperChatGenerateState.None,
                            useThinkBackground = if (isTarget) useThinkBackground else false
                        )
                    } else item
                }
            }
        }
    }

    /**
     * Re-reads the auto play preference, then sets up speech recognition and synthesis from the
     * remote config, using the user id as both uid and deviceId; finish runs only when both
     * engines were set up, and not when the config is null or invalid.
     */
    fun initVoice(finish: (()->Unit)? = null){
        viewModelScope.launch {
            autoPlayState.value = runCatching { DataStoreManager.get("audio_auto_play", true) }.getOrDefault(true)
            val volcConfig = appConfigRepository.getVolcConfig()
            if (volcConfig == null || !volcConfig.isValid()) {
                AppLogger.warn("AiHelperViewModel", "initTts: volc config is invalid")
                return@launch
            }
            // 初始化ASR（语音识别）引擎
            VolcAsrManager.init(
                context = appContext,
                config = VolcAsrConfig(
                    appId = volcConfig.appId!!,
                    accessToken = volcConfig.accessToken!!,
                    uid = UserUtil.getUserId().toString(),
                    deviceId = UserUtil.getUserId().toString()
                ),
            )
            // 初始化TTS（语音合成）引擎
            VolcTtsManager.initWithConfig(
                context = appContext,
                config = VolcTtsV2Config(
                    appId = volcConfig.appId!!,
                    token = volcConfig.accessToken!!,
                    uid = UserUtil.getUserId().toString(),
                    deviceId = UserUtil.getUserId().toString(),
                    ttsCluster = volcConfig.ttsClusterId!!,
                    logLevel = "WARN",
                ),
            )
            finish?.invoke()
        }
    }

    /**
     * Does nothing when the value does not change. Turning it off empties the active reply's
     * pending speech text and stops the speech engine; the new value is handed to
     * setAutoPlayPreference in a coroutine.
     */
    fun setAutoPlay(enabled: Boolean) {
        if (autoPlayState.value == enabled) return
        autoPlayState.value = enabled
        viewModelScope.launch {
            setAutoPlayPreference(enabled)
        }
        if (!enabled) {
            ttsBuffer?.setLength(0)
            VolcTtsManager.stopEngineAsync()
        }
    }

    /**
     * Puts the generate control back to ToGenerate on the given message after a failed or refused
     * generate request; the waiting placeholder is removed first, even when messageId is blank.
     */
    private fun setReadyToGenerate(messageId: String?) {
        pendingMessageId?.let { removeMessage(it) }
        pendingMessageId = null
        if (messageId.isNullOrBlank()) return
        messagesState.update { current ->
            current.map { item ->
                if ((item.id == messageId &&
                        item.role == AiHelperChatRole.Ai &&
                        !item.isEntryTip)
                ) {
                    item.copy(
                        showGenerate = true,
                        generateState = AiHelperChatGenerateState.ToGenerate,
                        useThinkBackground = false
                    )
                } else item
            }
        }
    }

    /**
     * A trailing user message means no AI bubble followed it, so the prompt is taken out and a
     * toast is sent; if the last message is from the AI, nothing happens.
     */
    internal suspend fun emitSendFailure() {
        val lastMessage = messagesState.value.lastOrNull() ?: return
        if (lastMessage.role == AiHelperChatRole.User) {
            removeMessage(lastMessage.id)
            events.emit(UiEvent.ShowToast("消息发送失败"))
        }
    }

    /**
     * Adds streamed text to the message's buffer and makes sure it is on screen; the returned
     * messageId is what startReply keeps as the target for later chunks.
     */
    internal fun upsertAssistantMessage(
        targetId: String?,
        messageId: String,
        chunk: String,
        useThinkBackground: Boolean = false
    ): String {
        // A new id while another message is the target: that earlier message is fully shown and
        // marked done before the new one starts.
        if (targetId != null && targetId != messageId) {
            finishMessage(targetId)
            markMessageRevealed(targetId)
        }
        val frame = chunkCache.append(messageId, chunk)
        val placeholderId = pendingMessageId
        // Later chunk of the same reply: only the content is refreshed.
        if (targetId != null && targetId == messageId) {
            messagesState.update { current ->
                current.map { item ->
                    if (item.id == messageId) {
                        item.copy(content = frame.displayText, showLoading = true, isWaiting = false)
                    } else item
                }
            }
            ensureTypewriterJob(messageId)
            return messageId
        }

        // First chunk: the waiting placeholder, if there is one, is renamed to the reply id in
        // place, so the reply keeps its position after the user message; otherwise a new AI bubble
        // is appended.
        pendingMessageId = null
        if (placeholderId != null) {
            messagesState.update { current ->
                current.map { item ->
                    if (item.id == placeholderId) {
                        item.copy(
                            id = messageId,
                            content = frame.displayText,
                            showLoading = true,
                            isWaiting = false,
                            useThinkBackground = useThinkBackground
                        )
                    } else item
                }
            }
        } else {
            messagesState.update {
                it + AiHelperChatMessage(
                    id = messageId,
                    role = AiHelperChatRole.Ai,
                    content = frame.displayText,
                    showLoading = true,
                    useThinkBackground = useThinkBackground
                )
            }
        }
        ensureTypewriterJob(messageId)
        return messageId
    }

    internal fun parseStreamVO(raw: String): AiHelperChatStreamVO? {
        // Returns null both for unparsable JSON and for payloads without stream content.
        // A null result is never treated as a violation.
        val payload = runCatching { GsonUtils.fromJson(raw, AiHelperChatStreamVO::class.java) }.getOrNull() ?: return null
        return payload.takeIf { AiHelperContentViolationUtils.hasStreamPayload(it) }
    }

    fun startReply(
        url: String,
        content: String,
        previousMessageId: String? = null,
        contentIsJson: Boolean = false,
        setGenerateTargetOnFirstChunk: Boolean = true,
        useThinkBackgroundOnFirstChunk: Boolean = false,
        onFirstChunk: (() -> Unit)? = null,
        generateStateOnDone: AiHelperChatGenerateState? = null,
        useThinkBackgroundOnDone: Boolean = false,
        generateStateForTarget: AiHelperChatGenerateState = AiHelperChatGenerateState.ToGenerate,
        useThinkBackgroundForTarget: Boolean = false,
        onFailureBeforeFirstChunk: (() -> Unit)? = null,
        onContentViolation: (() -> Unit)? = null
    ) {
        // A blank url does nothing, and the earlier reply keeps running.
        if (url.isBlank()) return
        // Only one reply streams at a time; the entry tip typing is also stopped so that it cannot
        // write into the list during the reply.
        replyJob?.cancel()
        entryTipJob?.cancel()
        entryTipJob = null

        replyJob = viewModelScope.launch {
            // Becomes non-null at the first content chunk; the failure handling in finally depends
            // on whether it is set.
            var targetMessageId: String? = null
            var failureHandled = false
            // Set when the stream is refused for its content; it makes onContentViolation run once
            // and sends finally down the failure path.
            var genericFailureHandled = false
            val ttsBuilder = StringBuilder()
            // Published so that setAutoPlay can empty this reply's pending speech text.
            ttsBuffer = ttsBuilder
            ttsPlayer.clear()
            // Speech is cut after the last of these delimiters within 50 characters; see
            // feedTtsForReply.
            val ttsSentenceDelimiters = setOf('。', '！', '？', '；', '，', '、', '.', '!', '?', ';', '\n')
            val ttsChunkLength = 50

            try {
                // Generate requests pass a ready JSON body; chat prompts are wrapped together with
                // the previous reply id.
                val body = if (contentIsJson) {
                    content
                } else {
                    GsonUtils.toJson(
                        AiHelperChatDto(
                            content = content,
                            previousMessageId = previousMessageId
                        )
                    )
                }
                sseEventSource.postEvents(url, body, emptyMap(), null, "application/json")
                    .catch { throwable ->
                        if (targetMessageId == null && !failureHandled) {
                            // A stream error before any content chunk runs the early-failure
                            // callback once; later errors are only logged, and the text received
                            // so far stays.
                            failureHandled = true
                            onFailureBeforeFirstChunk?.invoke()
                        }
                        AppLogger.warn("AiHelperViewModel", "reply stream failed: ${throwable.message}")
                    }.collect { sse ->
                        val chunk = sse.data ?: return@collect
                        // Events with no data, or without a stream payload, are skipped.
                        val streamVO = parseStreamVO(chunk)
                        if (streamVO != null && AiHelperContentViolationUtils.isViolationStream(streamVO)) {
                            if (!genericFailureHandled) {
                                genericFailureHandled = true
                                onContentViolation?.invoke()
                            }
                            // Cancels the whole reply coroutine, so no later chunks are shown;
                            // finally still runs.
                            cancel()
                            return@collect
                        }
                        val vo = streamVO ?: return@collect
                        // The task id rides on the reply's events; sureGenerate looks it up by message id.
                        vo.taskId?.let { id -> (targetMessageId ?: vo.messageId)?.let { messageStateById[it] = id } }
                        val chunkText = vo.content ?: return@collect
                        // Speech is fed before the message update, and nothing is spoken while
                        // auto play is off.
                        feedTtsForReply(ttsBuilder, ttsChunkLength, ttsSentenceDelimiters, chunkText)
                        val isFirstChunk = targetMessageId == null
                        // For the first chunk the id comes from the event, or from a random UUID
                        // when the event has none; after that the stored target id is reused.
                        targetMessageId = upsertAssistantMessage(
                            targetId = targetMessageId,
                            messageId = targetMessageId ?: vo.messageId ?: UUID.randomUUID().toString(),
                            chunk = chunkText,
                            useThinkBackground = useThinkBackgroundOnFirstChunk
                        )
                        if (isFirstChunk) {
                            if (setGenerateTargetOnFirstChunk) {
                                updateGenerateState(targetMessageId, generateStateForTarget, useThinkBackgroundForTarget)
                            }
                            if (!genericFailureHandled) {
                                onFirstChunk?.invoke()
                            }
                        }
                    }
            } finally {
                // Speaks the tail shorter than the 50-character chunk that feedTtsForReply left
                // behind.
                if (autoPlayState.value && ttsBuilder.isNotEmpty()) {
                    VolcTtsManager.speak(ttsBuilder.toString())
                }
                ttsPlayer.clear()
                // A newer reply may already have set its own buffer, so only this reply's
                // reference is cleared.
                if (ttsBuffer === ttsBuilder) {
                    ttsBuffer = null
                }
                val messageId = targetMessageId
                if (messageId != null) {
                    // Stored rather than applied now; finishTypewriter applies it once the
                    // typewriter has revealed all text.
                    // The first chunk cannot take the target state (its message still shows
                    // loading), so an ordinary reply's target state is applied here as well.
                    pendingGenerateState = generateStateOnDone
                        ?: generateStateForTarget.takeIf { setGenerateTargetOnFirstChunk }
                    // Example: a chat reply parks ToGenerate with the flag false; a generate reply
                    // parks SureGenerate with the flag true. finishTypewriter passes the flag to
                    // updateGenerateState as useThinkBackground.
                    pendingAutoPlay = if (generateStateOnDone != null) useThinkBackgroundOnDone else useThinkBackgroundForTarget
                    // Marks the stream as ended, so the typewriter finishes the message and then
                    // applies the parked state.
                    handleStreamChunk(messageId)
                } else if (isActive || genericFailureHandled) {
                    // No content arrived. This cleanup runs when the stream ended while the
                    // coroutine was still active, or when it was refused; a reply cancelled by a
                    // newer request skips it, so it cannot remove the newer placeholder or user
                    // message.
                    pendingMessageId?.let { removeMessage(it) }
                    pendingMessageId = null
                    emitSendFailure()
                    if (!failureHandled) {
                        failureHandled = true
                        onFailureBeforeFirstChunk?.invoke()
                    }
                }
            }
        }
    }

    // Speaks reply text in pieces cut at the last sentence delimiter when possible
    internal fun feedTtsForReply(
        ttsBuilder: StringBuilder,
        ttsChunkLength: Int,
        ttsSentenceDelimiters: Set<Char>,
        text: String
    ) {
        // Returns at once when auto play is off, so nothing is buffered for later.
        if (!autoPlayState.value) return
        // Markdown is turned into plain text with the shared render state, and runs of whitespace
        // become single spaces.
        val plainText = MarkdownRenderer.toPlainText(text, ttsPlayer)
            .replace(Regex("\\s+"), " ")
            .trim()
        if (plainText.isEmpty()) return
        ttsBuilder.append(plainText)
        // Worked example: 60 buffered characters with a '。' at index 29 speak the first 30 and
        // keep 30, which ends the loop; with no delimiter in the first 50, exactly 50 are spoken.
        // A delimiter at index 0 gives boundaryIndex 1, so one character is cut.
        while (ttsBuilder.length >= ttsChunkLength) {
            val targetLen = minOf(ttsChunkLength, ttsBuilder.length)
            var boundaryIndex = -1
            for (i in (targetLen - 1) downTo 0) {
                if (ttsBuilder[i] in ttsSentenceDelimiters) {
                    boundaryIndex = i + 1
                    break
                }
            }
            val cutIndex = if (boundaryIndex > 0) boundaryIndex else targetLen
            val textToSpeak = ttsBuilder.substring(0, cutIndex)
            ttsBuilder.delete(0, cutIndex)
            VolcTtsManager.speak(textToSpeak)
        }
    }

    /**
     * Looks up the task id stored from this message's stream; without one, a toast is sent and no
     * request is made. Otherwise the suspending sureGenerate(taskId, type) overload runs in
     * viewModelScope.
     */
    fun sureGenerate(messageId:String, type:Int){
        val taskId = messageStateById.get(messageId)
        if (taskId == null){
            viewModelScope.launch {
                events.emit(UiEvent.ShowToast("未获取到任务id"))
            }
            return
        }
        viewModelScope.launch {
            sureGenerate(taskId, type)
        }

    }
    /**
     * Shown only on an empty chat and for non-blank text: an empty loading tip bubble is added,
     * and showEntryTipTyping fills it inside entryTipJob, which later requests cancel.
     */
    fun showEntryTip(text: String) {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return
        if (messagesState.value.isNotEmpty()) return
        entryTipJob?.cancel()
        val tipId = UUID.randomUUID().toString()
        messagesState.update {
            it + AiHelperChatMessage(
                id = tipId,
                role = AiHelperChatRole.Ai,
                content = "",
                showLoading = true,
                isEntryTip = true
            )
        }
        entryTipJob = viewModelScope.launch { showEntryTipTyping(trimmed, tipId) }
    }

    /**
     * Speaks a fixed welcome prompt only when auto play is on.
     */
    fun speakWelcome() {
        viewModelScope.launch {
            if (!autoPlayState.value) return@launch
            VolcTtsManager.speak("你可以跟我说一下你想要构建的创作内容，我可以提供灵感，帮你润色加以修改或者提供资料")
        }
    }

    fun sendMessage(prompt: String, url: String) {
        val trimmed = prompt.trim()
        if (trimmed.isEmpty()) return
        entryTipJob?.cancel()
        entryTipJob = null
        // The previous reply is shown in full, with its parked generate state applied, before the
        // new request cancels its stream.
        currentTypingId?.let { finishTypewriter(it) }
        replyJob?.cancel()
        pendingMessageId?.let { removeMessage(it) }
        pendingMessageId = null
        val userMessage = AiHelperChatMessage(
            id = UUID.randomUUID().toString(),
            role = AiHelperChatRole.User,
            content = trimmed
        )
        // The waiting placeholder goes after the user message; upsertAssistantMessage later
        // renames it to the reply id.
        val placeholderId = UUID.randomUUID().toString()
        pendingMessageId = placeholderId
        val placeholderMessage = AiHelperChatMessage(
            id = placeholderId,
            role = AiHelperChatRole.Ai,
            content = "",
            showLoading = true,
            isWaiting = true
        )
        // Read before the new messages are added; it is the newest finished AI reply, or null.
        val previousMessageId = findLastAiMessageId(messagesState.value)
        messagesState.update { current ->
            current + userMessage + placeholderMessage
        }
        startReply(url, trimmed, previousMessageId)
    }

    fun toggleAutoPlay() {
        setAutoPlay(!autoPlayState.value)
    }

    /**
     * Asks the generate endpoint to produce content for taskId, sent as generateType. The source
     * message shows Thinking until the first chunk arrives; the new reply then ends in
     * SureGenerate with the think background, while a failure or a refusal puts the source back to
     * ToGenerate.
     */
    fun requestGenerate(taskId: Int, content: String, messageId: String? = null) {
        val trimmed = content.trim()
        if (trimmed.isEmpty()) return
        entryTipJob?.cancel()
        entryTipJob = null
        // Unlike sendMessage, this shows the current reply in full without applying its parked
        // generate state or clearing its loading flags.
        finishMessage(currentTypingId)
        replyJob?.cancel()
        pendingMessageId?.let { removeMessage(it) }
        pendingMessageId = null
        // Other AI messages lose their generate control unless they are in SureGenerate; messages
        // with nothing set are left as they are.
        if (!messageId.isNullOrBlank()) {
            messagesState.update { current ->
                current.map { item ->
                    if (item.role == AiHelperChatRole.Ai && !item.isEntryTip) {
                        if (item.id == messageId) {
                            item.copy(
                                showGenerate = true,
                                generateState = AiHelperChatGenerateState.Thinking,
                                useThinkBackground = false
                            )
                        } else if (
                            item.generateState != AiHelperChatGenerateState.SureGenerate &&
                            (item.showGenerate || item.generateState != AiHelperChatGenerateState.None || item.useThinkBackground)
                        ) {
                            item.copy(
                                showGenerate = false,
                                generateState = AiHelperChatGenerateState.None,
                                useThinkBackground = false
                            )
                        } else item
                    } else item
                }
            }
        }
        val body = GsonUtils.toJson(
            AiHelperChatGenerateDto(
                generateType = taskId,
                content = trimmed
            )
        )
        // setGenerateTargetOnFirstChunk is false, so only the done state is applied, and it goes
        // to the new reply.
        startReply(
            url = generateUrl(),
            content = body,
            contentIsJson = true,
            setGenerateTargetOnFirstChunk = false,
            useThinkBackgroundOnFirstChunk = true,
            onFirstChunk = {
                if (!messageId.isNullOrBlank()) {
                    messagesState.update { current ->
                        current.map { item ->
                            if (item.id == messageId && item.role == AiHelperChatRole.Ai && !item.isEntryTip) {
                                item.copy(
                                    showGenerate = false,
                                    generateState = AiHelperChatGenerateState.None,
                                    useThinkBackground = false
                                )
                            } else item
                        }
                    }
                }
            },
            generateStateOnDone = AiHelperChatGenerateState.SureGenerate,
            useThinkBackgroundOnDone = true,
            generateStateForTarget = AiHelperChatGenerateState.SureGenerate,
            useThinkBackgroundForTarget = true,
            onFailureBeforeFirstChunk = {
                setReadyToGenerate(messageId)
            },
            onContentViolation = {
                setReadyToGenerate(messageId)
            }
        )
    }

    /**
     * Hides every generate control that is showing, except SureGenerate ones; entry tips and user
     * messages are left as they are.
     */
    fun clearGenerateStates() {
        messagesState.update { current ->
            current.map { item ->
                if (item.role == AiHelperChatRole.Ai && !item.isEntryTip) {
                    if (item.showGenerate && item.generateState != AiHelperChatGenerateState.SureGenerate) {
                        item.copy(
                            showGenerate = false,
                            generateState = AiHelperChatGenerateState.None,
                            useThinkBackground = false
                        )
                    } else item
                } else item
            }
        }
    }

    /**
     * Besides stopping speech, this destroys the recognition engine that initVoice set up.
     */
    fun stopTtsPlayback() {
        VolcTtsManager.stopEngineAsync()
        VolcAsrManager.destroy()
    }

    override fun onCleared() {
        entryTipJob = null
        pendingMessageId = null
        typewriterJob?.cancel()
        super.onCleared()
    }

    companion object {
        /**
         * Relative paths that ApiUrlResolver turns into full URLs for startReply.
         */
        const val CHAT_ASSISTANT_PATH = "app-api/ai/chat/chatAssistant"
        const val CHAT_GENERATE_PATH = "app-api/ai/chat/chatGenerate"
        /**
         * Base step delay of the typewriter in milliseconds; it is also the wait for more text
         * once the buffer is drained.
         */
        const val TYPEWRITER_DELAY_MS = 28L

        fun assistantUrl(): String = ApiUrlResolver.resolve(CHAT_ASSISTANT_PATH)

        fun generateUrl(): String = ApiUrlResolver.resolve(CHAT_GENERATE_PATH)
    }

}
