/*
 * Owns the chat screen's state and the network and voice calls behind it. Shown messages are kept
 * as one list: the header items in initialItems first, then loaded history, then messages added
 * live. Sending adds a local prompt and a loading placeholder, streams the reply over server-sent
 * events through ReplyCollector into upsertAiMessage, and ends in finishReply or a failure path.
 * The shared pendingAiMessageId and pendingUserMessageId mark the reply in flight.
 * setConversationId and setMessages must be called before history, rollback or clear are used,
 * because those read the id and the header length.
 */
package com.solvotor.home.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import api.AppConfigApi
import api.ChatApi
import api.RoomStoryApi
import api.UserService
import app.asr.VolcAsrConfig
import app.asr.VolcAsrManager
import app.carousel.BasUiState
import app.tts.VolcTtsManager
import app.tts.VolcTtsV2Config
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.AiHelperChatDto
import com.solvotor.common.model.dto.ChatMsgDto
import com.solvotor.common.model.dto.ClearAllMsgDto
import com.solvotor.common.model.dto.RollbackMsgDto
import com.solvotor.common.model.vo.AiHelperChatStreamVO
import com.solvotor.common.model.vo.ChatMsgVO
import com.solvotor.common.model.vo.UserConversationVO
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.home.adapter.ChatMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.ApiUrlResolver
import org.json.JSONObject
import sse.SseEventSource
import sync.CollectSyncEvent
import java.util.UUID

/**
 * Chat with an AI role (type 1) or story (type 2): the conversation, its history in pages, the
 * streamed reply to each prompt, revisit/rollback, clearing, collecting and read-aloud.
 */
@HiltViewModel
class ChatViewModel @Inject constructor(
    val conversationRepository: ChatApi,
    private val userRepository: UserService,
    private val appConfigRepository: AppConfigApi,
    private val coCreationRepository: RoomStoryApi,
    private val sseEventSource: SseEventSource,
    @ApplicationContext private val appContext: Context
) : BaseViewModel<ChatUiState, ChatEvent>() {

    /**
     * CHAT_SEND_PATH is resolved to a full URL on each send. PAGE_SIZE is the number of messages
     * requested per history page.
     */
    companion object {
        const val CHAT_SEND_PATH = "app-api/ai/chat/send"
        private const val PAGE_SIZE = 20
    }

    /**
     * 1 is a role and 2 is a story; the value is set by InitChat and overwritten by
     * applyConversation.
     */
    private var chatType: Int = 1
    private var targetId: String = ""
    private var includeHistory: Boolean = false
    /**
     * 0 means no conversation yet, and clearAllMessages does nothing in that case. The id is sent
     * with history, rollback and clear requests.
     */
    private var conversationId: Long = 0L
    /**
     * The last page that loaded successfully. It advances only on success, so a failed page is
     * requested again next time.
     */
    private var historyPage: Int = 1
    private var hasMore: Boolean = true
    /**
     * Becomes true only when TTS setup reports success. It stops repeated setup and gates
     * read-aloud in finishReply.
     */
    private var voiceInitialized: Boolean = false
    /**
     * Set by sendPrompt and cleared by finishReply or the send-failure path. While non-null, a
     * reply is treated as in flight, and sendPrompt checks it before finishing.
     */
    private var pendingAiMessageId: String? = null
    private var pendingUserMessageId: String? = null
    /**
     * Holds at most one reply stream; each new prompt cancels the previous one.
     */
    private var replyJob: Job? = null

    /** The remark and prologue shown above the messages. */
    var initialItems: List<ChatMessage> = emptyList()
        /**
         * Written only through setMessages.
         */
        private set

    /** The id of the sent message the streaming reply answers. */
    val chatMode: String?
        get() = pendingUserMessageId

    /**
     * Reads the saved auto-play flag; a failed read counts as off.
     */
    init {
        viewModelScope.launch {
            val autoPlay = runCatching { DataStoreManager.get("audio_auto_play", false) }.getOrDefault(false)
            updateState { it.copy(enableAutoPlay = autoPlay) }
        }
    }

    override fun createInitialState(): ChatUiState = ChatUiState()

    override fun onEvent(event: ChatEvent) {
        when (event) {
            is ChatEvent.InitChat -> {
                // Stored before the load starts, so later calls in this view model see the new
                // target.
                chatType = event.type
                targetId = event.targetId
                includeHistory = event.includeHistoryFirst
                viewModelScope.launch {
                    // Marks loading; loadHistoryMessages sets basUiState back to DefaultBasUiState
                    // whether it succeeds or fails.
                    updateState { it.copy(isLoading = true, basUiState = BasUiState.Loading) }
                    loadConversation(event.type, event.targetId)
                }
            }
            is ChatEvent.CollectChange -> collectChange()
            is ChatEvent.EnterRevisitMode -> updateState { it.copy(isRevisitMode = true, selectedRevisitMsgId = null) }
            is ChatEvent.ExitRevisitMode -> updateState { it.copy(isRevisitMode = false, selectedRevisitMsgId = null) }
            is ChatEvent.SelectRevisitMessage -> updateState {
                // A selection made outside revisit mode is ignored.
                if (it.isRevisitMode) it.copy(selectedRevisitMsgId = event.msgId) else it
            }
            is ChatEvent.LoadMoreHistory -> {
                // Only one page request at a time; loadHistoryMessages raises the flag as it
                // starts.
                if (uiState.value.isLoadingHistory) {
                    // a page is already on its way
                } else if (!hasMore) {
                    // With nothing more to load, only the loading flag is cleared.
                    updateState { it.copy(isLoadingHistory = false) }
                } else {
                    viewModelScope.launch { loadHistoryMessages(false) }
                }
            }
            is ChatEvent.ClearAllMessages -> clearAllMessages()
            is ChatEvent.SubmitRollbackFromCurrent -> submitRollback()
        }
    }

    /**
     * History, rollback and clear all send this id, so it must be set first.
     */
    fun setConversationId(id: Long) {
        conversationId = id
    }

    /**
     * loadHistoryMessages drops exactly initialItems.size items from the front when merging, so
     * this must match the header currently at the top of items.
     */
    fun setMessages(items: List<ChatMessage>) {
        initialItems = items
    }

    /**
     * Keeps the private paging flag and the UI flag in step.
     */
    fun setHasMore(value: Boolean) {
        hasMore = value
        updateState { it.copy(hasMoreHistory = value) }
    }

    /**
     * Produces zero to two items, remark before prologue, skipping null or blank text. Both use
     * their fixed default identities.
     */
    fun buildHeaderMessages(name: String?, remark: String?, prologue: String?): List<ChatMessage> = buildList {
        if (!remark.isNullOrBlank()) add(ChatMessage.Remark(name, remark))
        if (!prologue.isNullOrBlank()) add(ChatMessage.Prologue(prologue))
    }

    /** Reads the conversation's voice out loud when it has one; otherwise the default speaker. */
    fun applyConversation(conversation: UserConversationVO) {
        // The conversation's own type replaces the one given by InitChat.
        chatType = conversation.conversationType
        val voiceId = conversation.ttsVoice?.primaryVoiceId
        if (voiceId.isNullOrBlank()) {
            // A missing or blank voice id resets TTS rather than keeping a previous conversation's
            // speaker.
            VolcTtsManager.resetScopesAsync(false)
        } else {
            // The payload sent is
            // {"req_params":{"speaker":id,"audio_params":{"format":"mp3","sample_rate":24000}}}.
            val params = JSONObject().put("speaker", voiceId)
                .put("audio_params", JSONObject().put("format", "mp3").put("sample_rate", 24000))
            VolcTtsManager.applyPayloadAsync(JSONObject().put("req_params", params).toString(), false)
        }
    }

    /** A business error (deleted, blocked) names why the chat can't open; other failures don't. */
    fun getBusinessErrorMessage(type: Int, exception: NetworkException): String? {
        // Any failure other than a business error yields null. A business error without a server
        // message falls back to the story text for type 2 and the role text otherwise.
        val error = exception as? NetworkException.BusinessError ?: return null
        return error.serverMessage ?: if (type == 2) "故事不存在" else "角色不存在"
    }

    /** Page 1 replaces the list under the header; later pages go above the messages shown. */
    suspend fun loadHistoryMessages(reset: Boolean) {
        // A reset asks for page 1; otherwise it asks for the page after the last one loaded.
        val page = if (reset) 1 else historyPage + 1
        updateState { it.copy(isLoadingHistory = true) }
        when (val result = conversationRepository.getChatMessages(ChatMsgDto(page, PAGE_SIZE, conversationId, includeHistory))) {
            is ResultWrapper.Success -> {
                // The server lists the newest first; the screen shows them top to bottom.
                val older = result.data.list.reversed().map(::toMessage)
                // A reset discards the shown messages. Otherwise everything below the header is
                // kept and placed after the newly loaded, older page.
                val shown = if (reset) emptyList() else uiState.value.items.drop(initialItems.size)
                // For example, a 2-item header, 20 shown messages and a 20-message older page give
                // 42 items, ordered header, older, shown.
                val items = initialItems + older + shown
                historyPage = page
                // Paging stops on an empty page or once the messages below the header reach the
                // server total. For example, with total 45, a third page of 5 messages brings the
                // count to 45 and ends paging.
                hasMore = result.data.list.isNotEmpty() && items.size - initialItems.size < result.data.total
                // Only a reset bumps autoScrollVersion, so loading older pages does not jump to
                // the end.
                updateState {
                    it.copy(
                        items = items,
                        hasMoreHistory = hasMore,
                        isLoadingHistory = false,
                        isLoading = false,
                        errorMessage = null,
                        autoScrollVersion = if (reset) it.autoScrollVersion + 1 else it.autoScrollVersion,
                        basUiState = BasUiState.DefaultBasUiState
                    )
                }
            }
            is ResultWrapper.Failure -> {
                // A failed reset falls back to the header alone and reports only through
                // errorMessage. A failed later page keeps the list and also shows a toast.
                val message = result.exception.message ?: "消息加载失败"
                updateState {
                    it.copy(
                        items = if (reset) initialItems else it.items,
                        isLoadingHistory = false,
                        isLoading = false,
                        errorMessage = message,
                        basUiState = BasUiState.DefaultBasUiState
                    )
                }
                if (!reset) ToastUtils.show(message)
            }
        }
    }

    /**
     * senderType 1 is the user and any other value is the AI. The server id becomes msgId, so
     * these ids never carry the local_ or pending_ prefixes.
     */
    private fun toMessage(vo: ChatMsgVO): ChatMessage = if (vo.senderType == 1) {
        ChatMessage.UserMessage(msgId = vo.id.toString(), content = vo.content, aiMessageId = vo.aiMessageId)
    } else {
        ChatMessage.AiMessage(msgId = vo.id.toString(), content = vo.content, aiMessageId = vo.aiMessageId)
    }

    /** Shows the prompt and a loading reply, then streams the reply into it. */
    fun sendPrompt(text: String) {
        // Blank input, or no conversation info yet, is dropped without feedback.
        val content = text.trim()
        val conversation = uiState.value.conversationInfo
        if (content.isEmpty() || conversation == null) return
        // Random prefixed local ids, so the prompt and its placeholder can be found again by id
        // before the server assigns its own.
        val userId = "local_" + UUID.randomUUID()
        val aiId = "pending_" + UUID.randomUUID()
        // Taken from the newest AI message already in the list, before the placeholder is added;
        // it is null on the first prompt or when no AI message has a server id.
        val previousMessageId = uiState.value.items.lastOrNull { it is ChatMessage.AiMessage }
            ?.let { (it as ChatMessage.AiMessage).aiMessageId }
        pendingUserMessageId = userId
        pendingAiMessageId = aiId
        // The prompt and the loading placeholder are appended together and the list scrolls to the
        // end.
        updateItems(
            uiState.value.items + ChatMessage.UserMessage(msgId = userId, content = content) +
                ChatMessage.AiMessage(msgId = aiId, content = null, isStreaming = true, showLoading = true),
            true
        )
        // Exactly one target id is filled: the story id for type 2 or the role id for type 1.
        val body = GsonUtils.toJson(
            AiHelperChatDto(
                content = content,
                previousMessageId = previousMessageId,
                talrifenStoryId = if (conversation.conversationType == 2) conversation.storyId else null,
                talrifenRoleId = if (conversation.conversationType == 1) conversation.roleId else null
            )
        )
        // The cancelled job tidies up its own placeholder through its own pending reference, not
        // through the shared fields that now hold the new prompt's ids.
        replyJob?.cancel()
        replyJob = viewModelScope.launch {
            // Shared with ReplyCollector, so after the stream this holds whatever id the
            // placeholder was renamed to.
            val pending = Ref.ObjectRef<String?>().apply { element = aiId }
            val latestContent = StringBuilder()
            var failure: Throwable? = null
            // The collector cancels this inner job once the reply is done or refused.
            val inner = launch {
                try {
                    sseEventSource.postEvents(ApiUrlResolver.resolve(CHAT_SEND_PATH), body)
                        .collect(ReplyCollector(this@ChatViewModel, pending, latestContent, this))
                } catch (e: CancellationException) {
                    // Cancellation is rethrown, so a cancel from the collector ends the stream
                    // without being recorded as a failure.
                    throw e
                } catch (e: Exception) {
                    // Any other error is kept for the check after join.
                    failure = e
                }
            }
            try {
                // join throws only when this outer job is cancelled, for example by a new prompt
                // or onCleared. When the collector cancels the inner job, join returns normally.
                inner.join()
            } catch (e: CancellationException) {
                // Before the cancellation propagates, an empty placeholder is removed and a
                // partial reply is kept, marked as no longer streaming.
                settleCancelledReply(pending.element)
                throw e
            }
            // A failure with no text removes only the reply placeholder; the prompt stays in the
            // list. A failure after some text falls through to finishReply, which keeps the
            // partial reply. finishReply runs only while pendingAiMessageId is still set.
            if (failure != null && latestContent.isEmpty()) {
                removeMessage(pending.element)
                pendingAiMessageId = null
                pendingUserMessageId = null
                ToastUtils.show(failure?.message ?: "发送失败，请稍后重试")
            } else if (pendingAiMessageId != null) {
                finishReply(pending.element)
            }
        }
    }

    /**
     * Does not clear the shared pending ids, because by this point they may belong to a newer
     * prompt.
     */
    private fun settleCancelledReply(msgId: String?) {
        updateState { state ->
            state.copy(items = state.items.mapNotNull {
                if (it is ChatMessage.AiMessage && it.msgId == msgId) {
                    if (it.content.isNullOrBlank()) null else it.copy(isStreaming = false, showLoading = false)
                } else it
            })
        }
    }

    /**
     * Returns null for unparsable JSON, and also when ChatViolationFilter.hasAnyPayload returns
     * false.
     */
    internal fun parseStreamVO(raw: String): AiHelperChatStreamVO? {
        val payload = runCatching { GsonUtils.fromJson(raw, AiHelperChatStreamVO::class.java) }.getOrNull() ?: return null
        return payload.takeIf { ChatViolationFilter.hasAnyPayload(it) }
    }

    /** Adds the chunk to the reply being built and returns the id it now stands under. */
    fun upsertAiMessage(
        currentAiMessageId: String?,
        messageId: String,
        serverMessageId: String? = null,
        content: String,
        latestContent: StringBuilder
    ): String {
        // The builder holds the whole reply so far, so each chunk rewrites the message with the
        // full text rather than appending to it.
        latestContent.append(content)
        val items = uiState.value.items.toMutableList()
        // Looks up the message under the id the previous chunk left, which starts as the pending_
        // placeholder id.
        val index = items.indexOfLast { it is ChatMessage.AiMessage && it.msgId == currentAiMessageId }
        if (index >= 0) {
            val old = items[index] as ChatMessage.AiMessage
            // Renaming to messageId lets later chunks and finishReply find the message under its
            // new id. An earlier server id is kept when a chunk brings none.
            items[index] = old.copy(
                msgId = messageId,
                content = latestContent.toString(),
                aiMessageId = serverMessageId ?: old.aiMessageId,
                isStreaming = true,
                showLoading = false
            )
        } else {
            // If the message is gone, for example already removed, the reply is appended as a new
            // message instead.
            items += ChatMessage.AiMessage(messageId, latestContent.toString(), serverMessageId, isStreaming = true)
        }
        // The next chunk looks the message up under this id.
        pendingAiMessageId = messageId
        updateItems(items, true)
        return messageId
    }

    /**
     * Copies the id into both fields of the pending prompt, so a rollback started from that prompt
     * can use it. Nothing happens when no prompt is pending.
     */
    fun updateSentMessageId(sendMessageId: String) {
        val userId = pendingUserMessageId ?: return
        updateState { state ->
            state.copy(items = state.items.map {
                if (it is ChatMessage.UserMessage && it.msgId == userId) {
                    it.copy(sendMessageId = sendMessageId, aiMessageId = sendMessageId)
                } else it
            })
        }
    }

    /** Ends the reply: an empty one is dropped, a full one is read aloud when auto-play is on. */
    fun finishReply(aiMessageId: String?) {
        // The pending ids are cleared even when no matching reply is found.
        val reply = uiState.value.items.lastOrNull { it is ChatMessage.AiMessage && it.msgId == aiMessageId } as? ChatMessage.AiMessage
        pendingAiMessageId = null
        pendingUserMessageId = null
        if (reply == null) return
        if (reply.content.isNullOrBlank()) {
            removeMessage(aiMessageId)
            return
        }
        // The reply is matched by data-class equality with the snapshot just read.
        updateItems(uiState.value.items.map { if (it == reply) reply.copy(isStreaming = false, showLoading = false) else it }, false)
        // Speaks only when auto-play is on and TTS setup has succeeded.
        if (uiState.value.enableAutoPlay && voiceInitialized) VolcTtsManager.speak(reply.content)
    }

    /**
     * Removes both prompts and replies that carry this id; null does nothing.
     */
    fun removeMessage(msgId: String?) {
        if (msgId == null) return
        updateState { state ->
            state.copy(items = state.items.filterNot {
                (it is ChatMessage.AiMessage && it.msgId == msgId) || (it is ChatMessage.UserMessage && it.msgId == msgId)
            })
        }
    }

    /**
     * AI messages with blank content are hidden; every other item shows.
     */
    fun isDisplayable(item: ChatMessage): Boolean = item !is ChatMessage.AiMessage || !item.content.isNullOrBlank()

    /**
     * The screen scrolls when autoScrollVersion changes, so each update that asks for it bumps the
     * counter.
     */
    fun updateItems(items: List<ChatMessage>, scrollToEnd: Boolean) {
        updateState {
            it.copy(items = items, autoScrollVersion = if (scrollToEnd) it.autoScrollVersion + 1 else it.autoScrollVersion)
        }
    }

    fun setPendingAiMessageId(id: String?) {
        pendingAiMessageId = id
    }

    fun setPendingUserMessageId(id: String?) {
        pendingUserMessageId = id
    }

    /** Removes the selected message and everything after it, here and on the server. */
    private fun submitRollback() {
        val state = uiState.value
        // The index is -1 when nothing is selected, so getOrNull yields null and the blank-id
        // check below returns early.
        val index = state.items.indexOfFirst {
            (it is ChatMessage.UserMessage && it.msgId == state.selectedRevisitMsgId) ||
                (it is ChatMessage.AiMessage && it.msgId == state.selectedRevisitMsgId)
        }
        val selected = state.items.getOrNull(index)
        val aiMessageId = when (selected) {
            is ChatMessage.UserMessage -> selected.aiMessageId
            is ChatMessage.AiMessage -> selected.aiMessageId
            else -> null
        }
        // Also blocks a second submit while one is still running.
        if (aiMessageId.isNullOrBlank() || state.isRollbackSubmitting) return
        viewModelScope.launch {
            updateState { it.copy(isRollbackSubmitting = true) }
            when (val result = conversationRepository.rollbackMessage(RollbackMsgDto(conversationId, aiMessageId, true))) {
                is ResultWrapper.Success -> updateState {
                    // Keeps only the items before the selected one, using the index found before
                    // the request. For example, a selection at index 5 leaves items 0 to 4, header
                    // included.
                    it.copy(
                        items = it.items.take(index),
                        isRevisitMode = false,
                        selectedRevisitMsgId = null,
                        isRollbackSubmitting = false,
                        autoScrollVersion = it.autoScrollVersion + 1
                    )
                }
                is ResultWrapper.Failure -> {
                    updateState { it.copy(isRollbackSubmitting = false) }
                    ToastUtils.show(result.exception.message ?: "回溯失败")
                }
            }
        }
    }

    /**
     * Needs a conversation id. On success the list falls back to the header and paging stops; a
     * failure only shows a toast.
     */
    private fun clearAllMessages() {
        if (conversationId == 0L) return
        viewModelScope.launch {
            when (val result = conversationRepository.clearAllMessages(ClearAllMsgDto(conversationId))) {
                is ResultWrapper.Success -> {
                    hasMore = false
                    historyPage = 1
                    updateState {
                        it.copy(
                            items = initialItems,
                            hasMoreHistory = false,
                            isRevisitMode = false,
                            selectedRevisitMsgId = null
                        )
                    }
                }
                is ResultWrapper.Failure -> ToastUtils.show(result.exception.message ?: "清空消息失败")
            }
        }
    }

    /** Collects or uncollects the role (business type 2) or story (3) and tells the home feed. */
    private fun collectChange() {
        val conversation = uiState.value.conversationInfo ?: return
        // A story uses its story id and any other type its role id; a missing id does nothing.
        val id = (if (conversation.conversationType == 2) conversation.storyId else conversation.roleId) ?: return
        viewModelScope.launch {
            // The business type is conversationType + 1, so a role (1) sends 2 and a story (2)
            // sends 3.
            val result = userRepository.updateUserRemark(conversation.conversationType + 1, id.toString())
            if (result is ResultWrapper.Success) {
                // Toggles from the snapshot taken before the request. The count moves by one but
                // never drops below 0: uncollecting with 0 collects gives -1, which is clamped to
                // 0.
                val collected = conversation.isCollect != true
                val count = (conversation.collects ?: 0) + if (collected) 1 else -1
                updateState { it.copy(conversationInfo = conversation.copy(isCollect = collected, collects = count.coerceAtLeast(0))) }
                ToastUtils.show(if (collected) "收藏成功" else "取消收藏")
                FlowBus.post(CollectSyncEvent(conversation.conversationType, id))
            } else if (result is ResultWrapper.Failure) {
                ToastUtils.show(result.exception.message ?: "操作失败")
            }
        }
    }

    fun initVoice() {
        // A missing or invalid config leaves voiceInitialized false, so a later call tries again.
        if (voiceInitialized) return
        viewModelScope.launch {
            // fetched once a process (the repository keeps it)
            val cfg = (appConfigRepository.fetchVolcConfig() as? ResultWrapper.Success)?.data
            if (cfg == null || !cfg.isValid()) return@launch
            // the input bar's hold-to-talk recognizes through the ASR engine
            VolcAsrManager.init(
                appContext,
                VolcAsrConfig(
                    appId = cfg.appId!!,
                    accessToken = cfg.accessToken!!,
                    uid = UserUtil.getUserId().toString(),
                    deviceId = UserUtil.getUserId().toString()
                )
            )
            // Only TTS success sets the flag that enables read-aloud.
            voiceInitialized = VolcTtsManager.initWithConfig(
                appContext,
                VolcTtsV2Config(
                    appId = cfg.appId!!,
                    token = cfg.accessToken!!,
                    uid = UserUtil.getUserId().toString(),
                    deviceId = UserUtil.getUserId().toString(),
                    ttsCluster = cfg.ttsClusterId!!
                )
            )
        }
    }

    fun stopSpeech() {
        VolcTtsManager.stopEngineAsync()
    }

    /**
     * The UI flips at once and the choice is saved in the background. Turning it on starts voice
     * setup, and turning it off stops current speech.
     */
    fun toggleAutoPlay() {
        val enabled = !uiState.value.enableAutoPlay
        updateState { it.copy(enableAutoPlay = enabled) }
        viewModelScope.launch { saveAutoPlay(enabled) }
        if (enabled) initVoice() else stopSpeech()
    }

    override fun onCleared() {
        // Cancelling the reply job runs its cancellation path, which tidies the unfinished reply
        // in the list.
        replyJob?.cancel()
        super.onCleared()
    }
}
