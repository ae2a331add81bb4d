/*
 * Runs chat and AI-assistant flows end to end through the real repository classes against
 * StubBackend, whose state tables supply the expected values. Each test first logs in with its own
 * phone number, because every later call acts as that user. The stream helper posts a JSON body to
 * an SSE path under AppColors.getBaseUrl() and collects every event. It parses each event's data
 * as a JSON object, so tests can join the content fields into one reply and read done or taskId.
 * ok() unwraps a Success or fails the test with the whole wrapper in the message.
 */
package stubs.backend

import android.app.Application
import appconfig.AppColors
import com.google.gson.JsonParser
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.ChatMsgDto
import com.solvotor.common.model.dto.ClearAllMsgDto
import com.solvotor.common.model.dto.QuickReplyDto
import com.solvotor.common.model.dto.RollbackMsgDto
import com.solvotor.core.network.repository.home.HomeRepositoryImpl
import com.solvotor.core.network.repository.publish.PublishRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.core.network.sse.OkHttpSseEventSource
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Chat with a role or a story (HomeRepositoryImpl) and the streamed AI replies
 * (OkHttpSseEventSource) of the chat and of the creation assistant, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatRepositoryTest {

    private val home = HomeRepositoryImpl()

    /**
     * A Success whose data is null also fails here, because the elvis covers both a non-Success
     * and a null payload.
     */
    private fun <T> ResultWrapper<T>.ok(): T = (this as? ResultWrapper.Success)?.data ?: error("expected success, got $this")

    /** The stream's payloads, parsed (AiHelperChatStreamVO fields). */
    private suspend fun stream(path: String, body: String) =
        OkHttpSseEventSource().postEvents(AppColors.getBaseUrl() + path, body).toList().map { JsonParser.parseString(it.data).asJsonObject }

    @Test
    fun chatWithARoleStreamsRepliesKeepsHistoryRollsBackAndClears() = runBlocking<Unit> {
        StubBackend.login("13950000001")
        // The first role with status 1 is chosen, so the test does not depend on a fixed id; its
        // id, name, prologue and userId are all reused below.
        val role = StubBackend.state("role").first { it["status"].asInt == 1 }
        val roleId = role["id"].asLong
        assertEquals(role["name"].asString, home.getRoleItem(roleId).ok()!!.name)
        // This conversation's id keys every history, rollback and clear call that follows.
        val conversation = home.getUserConversation(roleId.toString()).ok()!!
        assertEquals(role["prologue"].asString, conversation.prologue)

        // the body ChatViewModel sends (AiHelperChatDto): the role, not the conversation
        val events = stream("app-api/ai/chat/send", """{"content":"你好呀","talrifenRoleId":$roleId}""")
        // More than two events shows the reply arrives in pieces; the last one must carry done
        // true.
        assertTrue(events.size > 2)
        assertTrue(events.last()["done"].asBoolean)
        // Joining the pieces in order rebuilds the whole reply; it must contain the user's text,
        // and it is compared with the stored history next.
        val reply = events.joinToString("") { it["content"].asString }
        assertTrue(reply.contains("你好呀"))

        val history = home.getChatMessages(ChatMsgDto(1, 20, conversation.id, true)).ok().list
        // History comes back newest first: the AI reply, then the user's message.
        assertEquals(listOf(reply, "你好呀"), history.map { it.content })
        assertEquals(3, home.sendQuickReply(QuickReplyDto(1, roleId)).ok()!!.quickReplies!!.size)
        // rolling back to the reply, with it, leaves the user's message
        home.rollbackMessage(RollbackMsgDto(conversation.id, history[0].aiMessageId!!, true)).ok()
        assertEquals(listOf("你好呀"), home.getChatMessages(ChatMsgDto(1, 20, conversation.id, true)).ok().list.map { it.content })
        home.clearAllMessages(ClearAllMsgDto(conversation.id)).ok()
        // total, not just the list, must be 0 after clearing.
        assertEquals(0L, home.getChatMessages(ChatMsgDto(1, 20, conversation.id, true)).ok().total)

        val story = StubBackend.state("story").first { it["status"].asInt == 1 }
        // A story's conversation is looked up by the story id as a string and reports
        // conversationType 2.
        assertEquals(2, home.getUserConversationByName(story["id"].asString).ok().conversationType)
        val item = home.getStoryItem(story["id"].asLong).ok()!!
        assertEquals(story["name"].asString, item.name)
        // the creator and the cast, as the story detail shows them
        assertEquals(StubBackend.state("user").single { it["id"] == story["userId"] }["nickname"].asString, item.nickname)
        assertEquals(story["roleIds"].asJsonArray.map { it.asInt }, item.roleList!!.map { it!!.id })
        // no chat with a creator one has blocked
        UserRepositoryImpl().cancelUserFollow(role["userId"].asInt).ok()
        // The first cancelUserFollow call on the role's creator makes this lookup fail with a
        // BusinessError whose code is checked next.
        val refused = home.getUserConversation(roleId.toString()) as ResultWrapper.Failure
        assertEquals(1_011_010, (refused.exception as NetworkException.BusinessError).code)
        UserRepositoryImpl().cancelUserFollow(role["userId"].asInt).ok()
    }

    @Test
    fun creationAssistantStreamsIdeasAndTurnsThemIntoADraftRole() = runBlocking<Unit> {
        StubBackend.login("13950000011")
        // the paths AiHelperViewModel streams from (CHAT_ASSISTANT_PATH, CHAT_GENERATE_PATH)
        val idea = stream("app-api/ai/chat/chatAssistant", """{"content":"一只会说话的猫"}""")
        assertTrue(idea.joinToString("") { it["content"].asString }.contains("一只会说话的猫"))
        // "generate a role" sends AiHelperChatGenerateDto; the draft's stream carries the task to confirm
        val generate = stream("app-api/ai/chat/chatGenerate", """{"generateType":1,"content":"一只会说话的猫，要温柔一点"}""")
        // The task id is read from the first event only; the same id confirms the generation and
        // then loads the draft.
        val taskId = generate.first()["taskId"].asInt
        assertTrue(generate.joinToString("") { it["content"].asString }.startsWith("角色设定"))
        val sure = PublishRepositoryImpl().fetchSureGenerate(mapOf("taskId" to taskId, "generateType" to 1)).ok()
        val draft = PublishRepositoryImpl().fetchRoleGenerateInfo(taskId).ok().role!!
        // The confirmed roleId and the loaded draft are the same role, which has status 0.
        assertEquals(sure.roleId, draft.id)
        assertEquals(0, draft.status)
        // The draft's presume carries the extra wording from the generate request, not only the
        // first idea.
        assertTrue(draft.presume!!.contains("要温柔一点"))
    }
}
