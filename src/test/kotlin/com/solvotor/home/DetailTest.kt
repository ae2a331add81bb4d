package com.solvotor.home

import appconfig.AppColors
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.ChatMsgDto
import com.solvotor.core.network.repository.home.HomeRepositoryImpl
import com.solvotor.core.network.sse.OkHttpSseEventSource
import com.solvotor.home.detail.DetailActivity
import com.solvotor.home.viewmodel.DetailViewModel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** The detail card of a role or story (H4), blocking its creator there (H9) and clearing its chat from there (H8). */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class DetailTest {

    @Before
    fun login() {
        signIn("13770000031")
    }

    private fun published(table: String, name: String) = StubBackend.state(table).first { it["name"].asString == name }

    @Test
    fun theCardsDetailShowsItsCreatorAndBlockingTheCreatorAsksFirst() {
        val host = AppHost()
        val card = host.startHome().uiState.value.recommendList.first()
        val me = StubBackend.state("user").first { it["mobile"]?.toString() == "\"13770000031\"" }["id"].asLong
        fun blocked() = StubBackend.state("black").any { it["userId"].asLong == me && it["targetId"].asLong == card.userId }
        host.tap("[详情]")
        assertTrue(host.top is DetailActivity)
        host.waitFor("detail") { "创建者:" in host.texts() && card.nickname in host.texts() }
        assertTrue(card.name in host.texts())

        // the last icon of the top bar opens the more menu
        host.tap("[]")
        host.tap("拉黑创作者")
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
    fun startingOverClearsTheStorysChat() {
        val story = published("story", "故事1")
        val home = HomeRepositoryImpl()
        val conversation = runBlocking { (home.getUserConversationByName(story["id"].asString) as ResultWrapper.Success).data }
        runBlocking {
            OkHttpSseEventSource().postEvents(AppColors.getBaseUrl() + "app-api/ai/chat/send",
                """{"conversationId":${conversation.id},"content":"开始吧"}""").toList()
        }
        val result = runBlocking { DetailViewModel(home).clearAllMsgForRollback(null, story["id"].asLong) }
        assertTrue(result.success)
        val left = runBlocking { (home.getChatMessages(ChatMsgDto(1, 20, conversation.id, true)) as ResultWrapper.Success).data }
        assertEquals(0L, left.total)
        assertFalse(runBlocking { DetailViewModel(home).clearAllMsgForRollback(null, null) }.success)
    }
}
