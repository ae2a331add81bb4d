package com.solvotor.message

import android.app.Application
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.solvotor.common.model.dto.ChatMessageOperationDTO
import com.solvotor.core.network.repository.home.HomeRepositoryImpl
import com.solvotor.core.network.repository.message.MessageRepositoryImpl
import com.solvotor.message.ui.MessageEvent
import com.solvotor.message.ui.MessageNavigationEvent
import com.solvotor.message.ui.MessageScreen
import com.solvotor.message.ui.MessageVM
import com.solvotor.ui.composeHost
import com.solvotor.ui.withRegisteredHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** The message tab (M1-M3): MessageScreen on MessageVM, wired as MessageFragment wires them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageTabTest {
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    private val repository = MessageRepositoryImpl()
    private val opened = mutableListOf<Triple<Int, String, String>>()

    private fun show(vm: MessageVM) {
        compose.setContent {
            MessageScreen(
                uiState = vm.uiState.collectAsState().value,
                onItemClick = { type, targetId, avatar -> opened += Triple(type, targetId, avatar) },
                onDeleteMessage = { vm.onEvent(MessageEvent.OnDeleteMessage(it)) },
                onNotificationsClick = { vm.onEvent(MessageEvent.OnInteractionClick) },
                onContactsClick = { vm.onEvent(MessageEvent.OnSysMessageClick) },
                onSearchClick = { vm.onEvent(MessageEvent.OnRefresh) }
            )
        }
        vm.onEvent(MessageEvent.LoadDate)
    }

    @Test
    fun aConversationIsListedOpensItsChatAndCanBeDeleted() {
        val role = StubBackend.state("role").first { it["status"].asInt == 1 }
        val conversation = runBlocking {
            StubBackend.login("13961000001")
            HomeRepositoryImpl().getUserConversation(role["id"].asString).ok()!!.id.also {
                repository.operateChatMessage(ChatMessageOperationDTO(it, pinned = true)).ok()
            }
        }
        val vm = MessageVM(repository)
        show(vm)
        idleUntil("conversations") { vm.uiState.value.messageData.messages.isNotEmpty() }
        val name = role["name"].asString
        compose.onNodeWithText(name).performClick()
        assertEquals(listOf(Triple(1, role["id"].asString, role["image"].asString)), opened)

        // swipe the row open, tap delete and confirm
        compose.onNodeWithText(name).performTouchInput { swipeLeft() }
        compose.waitForIdle()
        compose.onNodeWithText("删除").performClick()
        compose.onNodeWithText("确定").performClick()
        idleUntil("deleted") { vm.uiState.value.messageData.messages.isEmpty() }
        compose.onNodeWithText("暂无消息").assertIsDisplayed()
        assertEquals(0, StubBackend.state("conversation").count { it["id"].asLong == conversation })
    }

    @Test
    fun theUnreadCountsShowAndTheNoticeEntriesOpenTheirLists() {
        Inbox("13961000002", "13961000003")
        val vm = MessageVM(repository)
        val effects = vm.recordEffects()
        show(vm)
        // three interactions (follow, like, comment); the welcome and the rejected work's review message
        idleUntil("counts") { vm.uiState.value.totalUnreadCount == 5L }
        assertEquals(3L, vm.uiState.value.messageData.interactiveMessage.unreadCount)
        compose.onNodeWithText("3").assertIsDisplayed()
        compose.onNodeWithText("2").assertIsDisplayed()

        compose.onNodeWithText("互动消息").performClick()
        compose.onNodeWithText("系统通知").performClick()
        idleUntil("navigation") { effects.size == 2 }
        assertEquals(listOf(MessageNavigationEvent.NavigateToInteraction, MessageNavigationEvent.NavigateToSysMessage), effects)
    }
}
