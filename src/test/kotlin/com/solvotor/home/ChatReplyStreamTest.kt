/*
 * Tests ChatViewModel against Replies, an in-memory SseEventSource that replays fixed JSON events
 * for each prompt, with a seeded user logged in through StubBackend. chat() builds the view model
 * with the real repositories and that source, opens a conversation with the role named 角色4 and
 * runs the main looper until it has loaded. Each test then sends a prompt and uses idleUntil to
 * wait for the finished reply, the toast or the prompt's removal. Replies keeps every POST body,
 * so a test can check what the view model sent, such as the role id and the previous reply's id.
 */
package com.solvotor.home

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solvotor.common.utils.ToastUtils
import com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
import com.solvotor.core.network.repository.home.HomeRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.home.adapter.ChatMessage
import com.solvotor.home.viewmodel.ChatEvent
import com.solvotor.home.viewmodel.ChatViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import sse.SseEventData
import sse.SseEventSource
import stubs.backend.StubBackend
import java.io.IOException

/**
 * How a streamed reply lands in the chat (H5): chunks build one reply, a refused prompt is taken
 * back with the server's reason, and a stream that fails before its first chunk leaves nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatReplyStreamTest {

    /** Answers each prompt with the given events, then fails if asked to; keeps the bodies it was sent. */
    private class Replies(private val events: List<String>, private val failAfter: Boolean = false) : SseEventSource {
        /**
         * Grows by one on each postEvents call, so its size is the number of prompts sent so far
         * and index 0 holds the first prompt's body.
         */
        val bodies = mutableListOf<JSONObject>()
        /**
         * Returns an empty flow, so a stream opened through events() ends at once with nothing in
         * it.
         */
        override fun events(url: String, headers: Map<String, String>, lastEventId: String?): Flow<SseEventData> = emptyFlow()
        override fun postEvents(url: String, body: String, headers: Map<String, String>, lastEventId: String?, mediaType: String): Flow<SseEventData> {
            // Parsing the body records it and also makes the call throw if the view model sends
            // something that is not a JSON object.
            bodies += JSONObject(body)
            // each reply under its own message id, as the server gives them
            val n = bodies.size
            // The flow is cold and emits only when the view model collects it, but n is fixed when
            // postEvents is called: the second prompt gets n = 2, so its chunks' "a1" becomes "a2"
            // while the first reply keeps a1.
            return flow {
                // The first two arguments are left null; each event carries only its JSON line.
                events.forEach { emit(SseEventData(null, null, it.replace("\"a1\"", "\"a$n\""))) }
                // The throw comes after every event, so with an empty list the stream fails before
                // any chunk; its message is the text the third test expects as a toast.
                if (failAfter) throw IOException("网络连接失败")
            }
        }
    }

    @Before
    fun login() {
        // Done before each test so the session exists before any repository is used.
        runBlocking { StubBackend.login("13800000003") }
        // Toasts raised through ToastUtils then become readable by
        // ShadowToast.getTextOfLatestToast().
        ToastUtils.init(ApplicationProvider.getApplicationContext())
    }

    /**
     * Returns the view model together with the role's id as a Long, which the first test compares
     * with the sent body's talrifenRoleId.
     */
    private fun chat(replies: Replies): Pair<ChatViewModel, Long> {
        val role = StubBackend.state("role").first { it["name"].asString == "角色4" }
        val vm = ChatViewModel(HomeRepositoryImpl(), UserRepositoryImpl(), AppConfigRepositoryImpl(), CoCreationRepositoryImpl(),
            replies, ApplicationProvider.getApplicationContext())
        vm.onEvent(ChatEvent.InitChat(1, role["id"].asString))
        // Sending before conversationInfo is set and loading has finished is not exercised; every
        // test waits for both here.
        idleUntil("conversation") { vm.uiState.value.conversationInfo != null && !vm.uiState.value.isLoading }
        return vm to role["id"].asLong
    }

    /**
     * Keeps only user and AI messages, leaving out any other item kinds in items.
     */
    private fun ChatViewModel.talk() = uiState.value.items.filter { it is ChatMessage.UserMessage || it is ChatMessage.AiMessage }

    /**
     * Every chunk carries messageId a1, which Replies renumbers per prompt, and sendMessageId u1;
     * content is put in unescaped, so it must not hold quotes.
     */
    private fun chunk(content: String, done: Boolean = false) =
        """{"messageId":"a1","role":"assistant","content":"$content","done":$done,"sendMessageId":"u1","code":0}"""

    @Test
    fun chunksBuildOneReplyAndTheNextPromptNamesIt() {
        // The last chunk has empty content and done = true, which ends the streaming.
        val replies = Replies(listOf(chunk("从前"), chunk("有座山"), chunk("", done = true)))
        val (vm, roleId) = chat(replies)
        // The padding is there to show that both the shown prompt and the sent body are trimmed.
        vm.sendPrompt("  讲个故事 ")
        idleUntil("reply") { vm.talk().lastOrNull().let { it is ChatMessage.AiMessage && !it.isStreaming } }
        // Destructuring takes the first two items: the prompt, then its reply, whose content is
        // the chunks joined: 从前 + 有座山.
        val (prompt, reply) = vm.talk().map { it }
        assertEquals("讲个故事", (prompt as ChatMessage.UserMessage).content)
        assertEquals("u1", prompt.sendMessageId)
        assertEquals("从前有座山", (reply as ChatMessage.AiMessage).content)
        assertEquals("a1", reply.aiMessageId)
        assertEquals("讲个故事", replies.bodies[0].getString("content"))
        assertEquals(roleId, replies.bodies[0].getLong("talrifenRoleId"))

        vm.sendPrompt("然后呢")
        // Four items: two prompts and two replies.
        idleUntil("second reply") { vm.talk().size == 4 && !(vm.talk().last() as ChatMessage.AiMessage).isStreaming }
        // The first reply kept id a1, so the second body names it.
        assertEquals("a1", replies.bodies[1].getString("previousMessageId"))
    }

    @Test
    fun aRefusedPromptIsTakenBackWithTheReason() {
        // The refusal comes first; the chunk after it must not appear as a reply.
        val (vm, _) = chat(Replies(listOf("""{"code":901,"msg":"内容违规，请修改后再发"}""", chunk("不该出现"))))
        vm.sendPrompt("违规的话")
        idleUntil("taken back") { ShadowToast.getTextOfLatestToast() == "内容违规，请修改后再发" }
        assertTrue(vm.talk().isEmpty())
    }

    @Test
    fun aStreamThatFailsBeforeItsFirstChunkLeavesNoReply() {
        val (vm, _) = chat(Replies(emptyList(), failAfter = true))
        vm.sendPrompt("在吗")
        idleUntil("failure shown") { ShadowToast.getTextOfLatestToast() == "网络连接失败" }
        val talk = vm.talk()
        // Only the prompt is left, with no empty reply after it.
        assertEquals(1, talk.size)
        assertFalse(talk[0] is ChatMessage.AiMessage)
    }
}
