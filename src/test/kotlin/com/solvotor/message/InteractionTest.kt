package com.solvotor.message

import android.app.Application
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.solvotor.core.network.repository.message.MessageRepositoryImpl
import com.solvotor.message.ui.interaction.InteractionBadgeType
import com.solvotor.message.ui.interaction.InteractionEvent
import com.solvotor.message.ui.interaction.InteractionScreen
import com.solvotor.message.ui.interaction.InteractionVM
import com.solvotor.message.ui.interaction.NavigationEvent
import com.solvotor.ui.composeHost
import com.solvotor.ui.withRegisteredHost
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** M4: the interaction notifications, on InteractionScreen and InteractionVM as InteractionListActivity wires them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InteractionTest {
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    @Test
    fun interactionsAreReadFilteredOpenedAndDeleted() {
        val inbox = Inbox("13961000011", "13961000012")
        val vm = InteractionVM(MessageRepositoryImpl())
        val effects = vm.recordEffects()
        compose.setContent {
            InteractionScreen(
                uiState = vm.uiState.collectAsState().value,
                onBack = {},
                onRefresh = { vm.onEvent(InteractionEvent.OnRefresh) },
                onLoadMore = { vm.onEvent(InteractionEvent.OnLoadMore) },
                onFilterSelected = { vm.onEvent(InteractionEvent.OnFilterSelected(it)) },
                onContinuePlay = { vm.onEvent(InteractionEvent.OnDeleteMessage(it)) },
                onMessageClick = { vm.onEvent(InteractionEvent.OnMessageClick(it)) },
                onAvatarClick = { vm.onEvent(InteractionEvent.OnAvatarClick(it)) },
            )
        }
        vm.onEvent(InteractionEvent.LoadData)
        idleUntil("interactions") { vm.uiState.value.items.size == 3 }
        // opening the list marks the box read
        assertEquals(0, StubBackend.state("interaction").count { it["userId"].asInt == inbox.authorId && !it["isRead"].asBoolean })

        // a comment opens the work at that comment; the avatar opens the sender
        compose.onAllNodesWithText("真好看").onFirst().performClick()
        compose.onAllNodesWithContentDescription(inbox.fanName).onFirst().performClick()
        val comment = StubBackend.state("workComment").single { it["mediaWorkId"].asLong == inbox.workId }["id"].asLong
        idleUntil("navigation") { effects.size == 2 }
        assertEquals(
            listOf(NavigationEvent.NavigateToWorkDetails(inbox.workId, true, comment), NavigationEvent.NavigateToPersonal(inbox.fanId.toString(), true)),
            effects
        )

        compose.onNodeWithText("关注").performClick()
        idleUntil("follows") { vm.uiState.value.items.size == 1 }
        assertEquals(InteractionBadgeType.Follow, vm.uiState.value.items.single().badge)

        compose.onAllNodesWithText(inbox.fanName).onFirst().performTouchInput { swipeLeft() }
        compose.waitForIdle()
        compose.onNodeWithText("删除").performClick()
        compose.onNodeWithText("确定").performClick()
        idleUntil("deleted") { vm.uiState.value.items.isEmpty() }
        compose.onNodeWithText("暂无数据～").assertIsDisplayed()
        assertEquals(2, StubBackend.state("interaction").count { it["userId"].asInt == inbox.authorId })
    }
}
