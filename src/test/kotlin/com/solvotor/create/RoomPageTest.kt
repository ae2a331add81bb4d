package com.solvotor.create

import android.app.Application
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.create.ui.room.RoomDetailActions
import com.solvotor.create.ui.room.RoomDetailScreen
import com.solvotor.create.ui.room.RoomDetailVM
import com.solvotor.ui.composeHost
import com.solvotor.ui.withRegisteredHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/**
 * C9/C10 through the room page: the room's title, the co-created chapters and the join entry show,
 * and joining from the entry makes the user a member, whom the page then lets speak.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomPageTest {
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    @Test
    fun aVisitorSeesTheRoomAndJoinsFromTheChatEntry() {
        val me = runBlocking { StubBackend.login("13930000031") }
        val room = StubBackend.state("room").first { it["userId"].asInt != me.userId && it["status"].asInt == 1 }
        val vm = RoomDetailVM(CoCreationRepositoryImpl(), UserRepositoryImpl())
        vm.resetForRoom(room["id"].asString, room["storyId"].asString)
        val actions = RoomDetailActions(
            onJoinCoCreateClick = { text, chapterId, roleId -> vm.joinRoom(text, chapterId.takeIf { it > 0 }, roleId.takeIf { it > 0 }) },
            onJoinDirectClick = { vm.roomJoinDirect() },
            onJoinSuccessConfirm = vm::onJoinSuccessConfirm,
            onSendMainChatMessage = vm::sendMainChatMessage,
        )
        compose.setContent {
            val state by vm.uiState.collectAsState()
            RoomDetailScreen(state = state, actions = actions, roomId = room["id"].asString)
        }
        awaitUntil(what = "room title") {
            compose.onAllNodesWithText(room["title"].asString).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("加入共创后参与对话").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("直接加入").performSemanticsAction(SemanticsActions.OnClick)
        awaitUntil(what = "joined") { vm.uiState.value.userStatus == 1L }
        awaitUntil(what = "join dialog") { compose.onAllNodesWithText("加入成功").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("好的").performSemanticsAction(SemanticsActions.OnClick)
        awaitUntil(what = "chat input") { compose.onAllNodesWithText("发送").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("共创内容").performSemanticsAction(SemanticsActions.OnClick)
        awaitUntil(what = "chapters") { compose.onAllNodesWithText("第1章", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(StubBackend.state("member").any { it["roomId"].asLong == room["id"].asLong && it["userId"].asInt == me.userId })
    }
}
