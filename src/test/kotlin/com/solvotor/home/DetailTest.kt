/*
 * Signs in a seeded user, opens the home feed through AppHost and works on the feed's first card.
 * One test opens the card's detail page, blocks and then unblocks its creator through the top
 * bar's more menu, and follows the change in StubBackend's "black" rows. The other sends one
 * message in the card's chat, opens the detail page from the chat's title and starts over from
 * there, expecting a new ChatActivity and no stored messages for the old conversation.
 */
package com.solvotor.home

import androidx.lifecycle.ViewModelProvider
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.home.detail.DetailActivity
import com.solvotor.home.ui.chat.ChatActivity
import com.solvotor.home.viewmodel.ChatViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** The detail card of a role or story (H4), blocking its creator there (H9) and starting its chat over from there (H8). */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class DetailTest {

    @Test
    fun theCardsDetailShowsItsCreatorAndBlockingTheCreatorAsksFirst() {
        signIn("13770000031")
        val host = AppHost()
        val card = host.startHome().uiState.value.recommendList.first()
        // The mobile is compared as JSON text, quotes included, so a user whose mobile is a JSON
        // null is skipped rather than throwing.
        val me = StubBackend.state("user").first { it["mobile"]?.toString() == "\"13770000031\"" }["id"].asLong
        // True while a black row links this user to the card's creator.
        fun blocked() = StubBackend.state("black").any { it["userId"].asLong == me && it["targetId"].asLong == card.userId }
        host.tap("[详情]")
        assertTrue(host.top is DetailActivity)
        host.waitFor("detail") { "创建者:" in host.texts() && card.nickname in host.texts() }
        assertTrue(card.name in host.texts())

        // the last icon of the top bar opens the more menu
        host.tap("[]")
        host.tap("拉黑创作者")
        // The dialog asks first: nothing is stored until 确定 is tapped.
        assertTrue("确认拉黑？" in host.texts())
        assertFalse(blocked())
        host.tap("确定")
        host.waitFor("blocked") { blocked() }
        host.settle(800)
        host.tap("[]")
        host.tap("取消拉黑创作者")
        host.waitFor("unblocked") { !blocked() }
    }

    @Test
    fun startingOverFromTheDetailCardClearsTheChatAndOpensItAnew() {
        signIn("13770000032")
        val host = AppHost()
        val card = host.startHome().uiState.value.recommendList.first()
        host.tap("开始聊天")
        val chat = host.top as ChatActivity
        host.waitFor("conversation") { chat.binding.tvStory.text.toString() == card.name }
        val id = ViewModelProvider(chat)[ChatViewModel::class.java].uiState.value.conversationInfo!!.id
        // Counts the conversation's stored messages; one prompt and its reply make 2.
        fun messages() = StubBackend.state("chatMsg").count { it["conversationId"].asLong == id }
        host.type("开始吧")
        host.tap("[发送]")
        host.waitFor("reply") { messages() == 2 }

        // the chat's title opens the card; its rollback icon (no description) is left of the more icon
        host.tap(card.nickname!!)
        host.waitFor("detail") { host.top is DetailActivity && "创建者:" in host.texts() }
        host.tapAt(606f, 54f)
        host.tap("从头开始")
        assertTrue("将对已有对话内容及角色记忆清空？" in host.texts())
        host.tap("确认")
        // A different ChatActivity than the first, and none of the old conversation's messages
        // left.
        host.waitFor("a new chat") { host.top is ChatActivity && host.top !== chat && messages() == 0 }
        assertTrue(chat.isFinishing || chat.isDestroyed)
    }
}
