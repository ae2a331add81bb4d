package com.solvotor.home

import android.Manifest
import android.app.Application
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.home.adapter.ChatMessage
import com.solvotor.home.ui.chat.ChatActivity
import com.solvotor.home.viewmodel.ChatViewModel
import com.solvotor.resource.R as Res
import com.solvotor.ui.R as UiR
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/**
 * The chat host: chatting with a role or story by text and voice, its reply read aloud (H5),
 * quick replies (H6), revisiting and rolling back (H7), clearing (H8), collecting from the chat
 * and a chat that may not open; each with the feed's first card.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class ChatTest {
    private val host = AppHost()

    /** A new user each test (a chat of its own with the feed's first card), in the app's home tab. */
    private fun home(mobile: String): UserRecommendVO {
        signIn(mobile)
        return host.startHome().uiState.value.recommendList.first()
    }

    private fun chatWith(card: UserRecommendVO): ChatActivity {
        host.tap("开始聊天")
        val chat = host.top as ChatActivity
        host.waitFor("conversation") { chat.binding.tvStory.text.toString() == card.name }
        return chat
    }

    private fun ChatActivity.messages(): List<String> {
        val id = ViewModelProvider(this)[ChatViewModel::class.java].uiState.value.conversationInfo!!.id
        return StubBackend.state("chatMsg").filter { it["conversationId"].asLong == id }.map { it["content"].asString }
    }

    /** Types [text], taps the send icon of the input bar and waits for the whole reply. */
    private fun ChatActivity.send(text: String) {
        host.type(text)
        host.tap("[发送]")
        val vm = ViewModelProvider(this)[ChatViewModel::class.java]
        host.waitFor("reply to $text") { vm.uiState.value.items.lastOrNull().let { it is ChatMessage.AiMessage && !it.isStreaming && text in it.content.orEmpty() } }
    }

    @Test
    fun aTypedMessageIsAnsweredAndReopeningShowsTheHistoryVoiceAndReadingAloudMeetTheStandIns() {
        val card = home("13770000041")
        val chat = chatWith(card)
        // the card's prologue opens the chat
        card.prologue?.takeIf { it.isNotBlank() }?.let { assertTrue(it in host.texts()) }
        chat.send("今天天气如何")
        assertEquals(listOf("今天天气如何"), chat.messages().filter { !it.contains("想了想") })
        assertTrue(host.texts().any { it.startsWith("（${card.name}想了想）") && it.contains("今天天气如何") })

        // hold to talk: the speech stand-in is not available, so the hold ends and nothing is sent
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val voice = chat.binding.voiceInputView
        host.tap("[发送]")
        val hold = voice.findViewById<TextView>(UiR.id.tvHoldToTalk)!!
        hold.performLongClick()
        host.waitFor("hold ended") { hold.text.toString() == "按住说话" }
        assertEquals(2, chat.messages().size)

        // the read-aloud switch
        val before = shadowOf(chat.binding.ivVolume.drawable).createdFromResId
        assertTrue(before in listOf(Res.drawable.ic_ai_helper_volume, Res.drawable.ic_ai_helper_volume_silence))
        host.tap("[朗读]")
        host.waitFor("switched") { shadowOf(chat.binding.ivVolume.drawable).createdFromResId != before }

        // back to the feed and in again: the history, prompt before reply
        host.back()
        host.tap("开始聊天")
        val again = host.top as ChatActivity
        host.waitFor("history") { again !== chat && host.texts().count { it.contains("今天天气如何") } == 2 }
        val shown = host.texts().filter { it.contains("今天天气如何") }
        assertEquals("今天天气如何", shown[0])
    }

    @Test
    fun theQuickReplyPanelOffersRepliesAndATapSendsOne() {
        val chat = chatWith(home("13770000042"))
        host.tap("[快捷回复]")
        host.waitFor("quick replies") { "然后呢？" in host.texts() }
        assertTrue("为什么这么说？" in host.texts())
        host.tap("然后呢？")
        host.waitFor("sent") { "然后呢？" in chat.messages() }
    }

    @Test
    fun rollingBackFromAMessageDropsItAndWhatFollowsThenClearingEmptiesTheChat() {
        val card = home("13770000043")
        val chat = chatWith(card)
        chat.send("第一句")
        chat.send("第二句")
        assertEquals(4, chat.messages().size)

        host.tap("[更多]")
        host.tap("指定消息回溯")
        host.tap("第二句")
        host.waitFor("selected") { chat.binding.tvRevisitAction.isEnabled }
        host.tap("确认回溯")
        host.waitFor("rolled back") { chat.messages().size == 2 && "第二句" !in host.texts() }
        assertTrue("第一句" in host.texts())

        host.tap("[更多]")
        host.tap("从头开始")
        host.tap("确认")
        host.waitFor("cleared") { chat.messages().isEmpty() && "第一句" !in host.texts() }
        assertTrue(card.prologue.let { it.isNullOrBlank() || it in host.texts() })
    }

    @Test
    fun collectingInTheChatShowsOnTheHomeCard() {
        val card = home("13770000044")
        val kind = if (card.type == 2) 3 else 2
        fun saved() = StubBackend.state("collect").any { it["businessId"].asString == card.id.toString() && it["businessType"].asInt == kind }
        val was = saved()
        val count = card.collects ?: 0
        val chat = chatWith(card)
        host.tap("[收藏]")
        host.waitFor("collected") { saved() != was }
        host.back()
        val now = if (was) count - 1 else count + 1
        host.waitFor("home card") { (if (now > 0) "[$now]" else "[收藏]") in host.texts() }
        host.tap(if (now > 0) "[$now]" else "[收藏]")
        host.waitFor("as it was") { saved() == was }
    }

    @Test
    fun aChatWithABlockedCreatorSaysWhyItCannotOpen() {
        val card = home("13770000045")
        // the creator is blocked meanwhile; the feed on screen still shows the card
        runBlocking { UserRepositoryImpl().cancelUserFollow(card.userId!!.toInt()) }
        host.tap("开始聊天")
        val chat = host.top as ChatActivity
        host.waitFor("refused") { "你已拉黑该创作者" in host.texts() }
        assertFalse(chat.binding.voiceInputView.isShown)
    }
}
