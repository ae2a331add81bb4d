package com.solvotor.home

import android.app.Application
import app.carousel.BasUiState
import appconfig.AppColors
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.ChatMsgDto
import com.solvotor.core.network.repository.home.HomeRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.core.network.sse.OkHttpSseEventSource
import com.solvotor.home.viewmodel.DetailViewModel
import com.solvotor.home.viewmodel.LoadState
import com.solvotor.home.detail.DetailScreen
import com.solvotor.ui.composeHost
import com.solvotor.ui.withRegisteredHost
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** The detail card of a role or story (H4), clearing its chat from there (H8) and blocking its creator (H9). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DetailTest {
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    @Before
    fun login() {
        runBlocking { StubBackend.login("13800000001") }
    }

    private fun published(table: String, name: String) = StubBackend.state(table).first { it["name"].asString == name }

    private fun DetailViewModel.loaded(roleId: Long?, storyId: Long?): DetailViewModel {
        onEvent(LoadState.LoadDetail(roleId, storyId))
        idleUntil("detail") { uiState.value.basUiState != BasUiState.Loading }
        return this
    }

    @Test
    fun aRoleCardShowsItsCreatorAndAStoryCardItsTitle() {
        val role = published("role", "角色3")
        val creator = StubBackend.state("user").first { it["id"].asLong == role["userId"].asLong }
        val detail = DetailViewModel(HomeRepositoryImpl()).loaded(role["id"].asLong, null).uiState.value.detail!!
        assertEquals("角色3", detail.name)
        assertEquals(creator["nickname"].asString, detail.nickname)
        assertEquals(role["userId"].asString, detail.userId)
        assertTrue(detail.roleList.isEmpty())

        val story = DetailViewModel(HomeRepositoryImpl()).loaded(null, published("story", "故事2")["id"].asLong).uiState.value.detail!!
        assertEquals("故事2", story.name)
        assertEquals(published("story", "故事2")["remark"].asString, story.remark)

        val missing = DetailViewModel(HomeRepositoryImpl()).loaded(null, null).uiState.value
        assertEquals(BasUiState.Error("缺少详情参数"), missing.basUiState)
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

    @Test
    fun blockingTheCreatorAsksFirstAndIsShownOnTheCardUnblockingDoesNot() {
        val role = published("role", "角色4")
        val vm = DetailViewModel(HomeRepositoryImpl()).loaded(role["id"].asLong, null)
        assertFalse(vm.uiState.value.detail!!.blackFlag)
        var blocks = 0
        // what the detail host does on "拉黑创作者": the repository call, then the flag
        compose.setContent {
            val state by vm.uiState.collectAsState()
            DetailScreen(state, {}, vm::reload, {}, {}, {}, {}, {}, onBlock = {
                blocks++
                runBlocking { UserRepositoryImpl().cancelUserFollow(state.detail!!.userId!!.toInt()) }
                vm.toggleBlackFlag()
            }, onMoreCancel = {})
        }
        compose.onNodeWithText("角色4").assertExists()
        fun openMore() {
            compose.onAllNodesWithContentDescription("").onLast().performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("举报").fetchSemanticsNodes().isNotEmpty() }
        }
        openMore()
        compose.onNodeWithText("拉黑创作者").performClick()
        assertEquals(0, blocks)
        compose.onNodeWithText("确认拉黑？").assertExists()
        compose.onNodeWithText("确定").performClick()
        assertEquals(1, blocks)
        assertTrue(vm.uiState.value.detail!!.blackFlag)
        vm.reload()
        idleUntil("reloaded") { vm.uiState.value.basUiState == BasUiState.DefaultBasUiState }
        assertTrue(vm.uiState.value.detail!!.blackFlag)

        Thread.sleep(700)
        openMore()
        compose.onNodeWithText("取消拉黑创作者").performClick()
        assertEquals(2, blocks)
        assertFalse(vm.uiState.value.detail!!.blackFlag)
    }
}
