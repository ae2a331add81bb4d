package com.solvotor.home

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import appconfig.AppColors
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.utils.ToastUtils
import com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
import com.solvotor.core.network.repository.home.HomeRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.core.network.sse.OkHttpSseEventSource
import com.solvotor.home.adapter.Message2
import com.solvotor.home.viewmodel.ChatEvent
import com.solvotor.home.viewmodel.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sse.SseEventSource
import stubs.backend.StubBackend
import sync.CollectSyncEvent

/** Chat with a role or story (H5), revisiting and rolling back (H7), clearing (H8) and collecting from the chat. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatTest {

    @Before
    fun login() {
        runBlocking { StubBackend.login("13800000004") }
        ToastUtils.init(ApplicationProvider.getApplicationContext())
    }

    private fun vm(sse: SseEventSource = OkHttpSseEventSource()) = ChatViewModel(HomeRepositoryImpl(), UserRepositoryImpl(),
        AppConfigRepositoryImpl(), CoCreationRepositoryImpl(), sse, ApplicationProvider.getApplicationContext())

    private fun opened(type: Int, targetId: Long, sse: SseEventSource = OkHttpSseEventSource()): ChatViewModel {
        val vm = vm(sse)
        vm.onEvent(ChatEvent.InitChat(type, targetId.toString()))
        idleUntil("conversation") { vm.uiState.value.conversationInfo != null && !vm.uiState.value.isLoadingHistory && !vm.uiState.value.isLoading }
        return vm
    }

    private fun published(table: String, name: String) = StubBackend.state(table).first { it["name"].asString == name }

    /** A prompt and its reply, streamed by the stand-in (the messages a chat leaves behind). */
    private fun say(conversationId: Long, text: String) = runBlocking {
        OkHttpSseEventSource().postEvents(AppColors.getBaseUrl() + ChatViewModel.CHAT_SEND_PATH,
            """{"conversationId":$conversationId,"content":"$text"}""").toList()
    }

    private fun ChatViewModel.texts() = uiState.value.items.mapNotNull {
        when (it) {
            is Message2.UserMessage -> "我:" + it.content
            is Message2.AiMessage -> "AI:" + it.content
            else -> null
        }
    }

    @Test
    fun openingAChatShowsTheRolesPrologueAndItsHistoryInOrder() {
        val role = published("role", "角色1")
        val first = opened(1, role["id"].asLong)
        val conversation = first.uiState.value.conversationInfo!!
        assertEquals("角色1", conversation.name)
        assertTrue(first.uiState.value.items.any { it is Message2.Prologue && it.content == role["prologue"].asString })
        assertTrue(first.texts().isEmpty())

        say(conversation.id, "你好呀")
        say(conversation.id, "再聊聊")
        val again = opened(1, role["id"].asLong)
        val texts = again.texts()
        assertEquals(listOf("我:你好呀", "我:再聊聊"), texts.filter { it.startsWith("我:") })
        assertTrue(texts[1].startsWith("AI:") && texts[1].contains("你好呀"))
        assertTrue(again.uiState.value.items.first() is Message2.Remark)
    }

    @Test
    fun rollingBackFromAMessageDropsItAndWhatFollowsThenClearingEmptiesTheChat() {
        val story = published("story", "故事2")
        val conversationId = opened(2, story["id"].asLong).uiState.value.conversationInfo!!.id
        say(conversationId, "第一句")
        say(conversationId, "第二句")
        val vm = opened(2, story["id"].asLong)
        val second = vm.uiState.value.items.first { it is Message2.UserMessage && it.content == "第二句" } as Message2.UserMessage

        vm.onEvent(ChatEvent.EnterRevisitMode)
        vm.onEvent(ChatEvent.SelectRevisitMessage(second.msgId))
        vm.onEvent(ChatEvent.SubmitRollbackFromCurrent)
        idleUntil("rolled back") { !vm.uiState.value.isRevisitMode }
        assertEquals(2, vm.texts().size)
        assertEquals(2, StubBackend.state("chatMsg").count { it["conversationId"].asLong == conversationId })

        vm.onEvent(ChatEvent.ClearAllMessages)
        idleUntil("cleared") { vm.texts().isEmpty() }
        assertEquals(0, StubBackend.state("chatMsg").count { it["conversationId"].asLong == conversationId })
        assertTrue(vm.uiState.value.items.any { it is Message2.Prologue })
    }

    @Test
    fun collectingInTheChatSavesItAndTellsTheHomeFeed() {
        val story = published("story", "故事3")
        val vm = opened(2, story["id"].asLong)
        val before = vm.uiState.value.conversationInfo!!.collects ?: 0
        val seen = mutableListOf<Any>()
        CoroutineScope(Dispatchers.Main.immediate).launch { FlowBus.events.collect { seen += it } }

        vm.onEvent(ChatEvent.CollectChange)
        idleUntil("collected") { vm.uiState.value.conversationInfo!!.isCollect == true }
        assertEquals(before + 1, vm.uiState.value.conversationInfo!!.collects)
        assertTrue(StubBackend.state("collect").any { it["businessId"].asString == story["id"].asString && it["businessType"].asInt == 3 })
        idleUntil("sync event") { CollectSyncEvent(2, story["id"].asLong) in seen }
    }

    @Test
    fun aChatWithABlockedCreatorSaysWhyItCannotOpen() {
        val role = published("role", "角色2")
        runBlocking { UserRepositoryImpl().cancelUserFollow(role["userId"].asInt) }
        val vm = vm()
        vm.onEvent(ChatEvent.InitChat(1, role["id"].asString))
        idleUntil("refused") { vm.uiState.value.targetNotExistMessage != null }
        assertEquals("你已拉黑该创作者", vm.uiState.value.targetNotExistMessage)
        runBlocking { UserRepositoryImpl().cancelUserFollow(role["userId"].asInt) }
    }
}
