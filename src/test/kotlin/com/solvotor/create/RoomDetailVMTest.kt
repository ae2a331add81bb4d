/*
 * Drives RoomDetailVM with the real repositories against StubBackend and RongCloudServer. A room
 * owned by someone else is loaded and joined, then the view model's state is followed through
 * ending a task, voting on it and its summary, and through chat receive and a refused send. Direct
 * repository calls, made while logged in as other users, set up backend state the page must react
 * to. The login is switched back before acting through the view model, and every wait polls
 * uiState with awaitUntil while the main looper drains.
 */
package com.solvotor.create

import android.app.Application
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomTaskCreateDto
import com.solvotor.common.model.dto.RoomTaskStartDto
import com.solvotor.common.model.dto.RoomTaskVoteDto
import com.solvotor.common.sdk.ChatRoomManager
import com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.create.ui.room.RoomDetailVM
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongCloudServer
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongCoreClient
import io.rong.imlib.model.InitOption
import androidx.test.core.app.ApplicationProvider
import io.rong.imlib.model.Message
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/**
 * The rules of the room page's view model against the backend stand-in: C12 who may vote on a task
 * and its summary, C13 ending a task, and a chat send that the RongCloud stand-in refuses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomDetailVMTest {

    private val rooms = CoCreationRepositoryImpl()

    /**
     * Returns the data of a Success and errors with the wrapper's text otherwise, so a failed
     * setup call stops the test where it happens.
     */
    private fun <T> ResultWrapper<T>.ok(): T = (this as? ResultWrapper.Success)?.data ?: error("expected success, got $this")

    private fun newVm() = RoomDetailVM(rooms, UserRepositoryImpl())

    /** A room of the seed whose owner is not the given user. */
    private fun roomOfAnother(userId: Int) =
        StubBackend.state("room").first { it["userId"].asInt != userId && it["status"].asInt == 1 }

    @Test
    fun aTaskIsEndedVotedOnAndSummarised() = runBlocking {
        val me = StubBackend.login("13930000003")
        val room = roomOfAnother(me.userId)
        val roomId = room["id"].asLong
        val vm = newVm()
        // Loads the room and its story; the test waits for userStatus 3 after loading and 1 after
        // roomJoinDirect.
        vm.resetForRoom(roomId.toString(), room["storyId"].asString)
        awaitUntil(what = "room detail") { vm.uiState.value.userStatus == 3L }
        vm.roomJoinDirect()
        awaitUntil(what = "joined") { vm.uiState.value.userStatus == 1L }

        // a task published and started in the room shows on the page
        val taskId = rooms.createRoomTask(RoomTaskCreateDto(roomId = roomId, title = "补全第一章结尾", description = "写出主角的抉择")).ok()
            .toString().toDouble().toLong()
        // The id from createRoomTask is read through its text as a Double and then a Long, which
        // accepts both "12" and "12.0". Starting the task makes it the ongoing one loaded next.
        rooms.startRoomTask(RoomTaskStartDto(taskId = taskId)).ok()
        // The task was made outside the view model, so the ongoing task is loaded explicitly.
        vm.loadRoomTaskOngoing(roomId)
        awaitUntil(what = "ongoing task") { vm.uiState.value.hasOngoingTask }
        assertEquals("补全第一章结尾", vm.uiState.value.taskTitle)

        // ending it asks first, then opens the vote
        vm.onEndTaskClick()
        // The first click only opens the confirm dialog; the end request waits for the
        // confirmation.
        assertTrue(vm.uiState.value.showEndTaskConfirmDialog)
        vm.onConfirmEndTaskClick()
        awaitUntil(what = "vote bar") { vm.uiState.value.showFloatingTaskVoteBar && !vm.uiState.value.showEndTaskConfirmDialog }
        assertTrue(vm.uiState.value.floatingVoteCanVote)

        // Loads the vote options and raises the show-dialog flag; consumeShowVoteDialog lowers it
        // again so the dialog is not shown twice.
        vm.onTaskVoteClick(taskId)
        awaitUntil(what = "vote dialog") { vm.uiState.value.shouldShowVoteDialog }
        val option = vm.uiState.value.voteOptions.first().optionId
        vm.consumeShowVoteDialog()
        // the other members vote first, so this vote settles it: its chapter joins the room's content
        StubBackend.state("member").filter { it["roomId"].asLong == roomId && it["status"].asInt == 1 && it["userId"].asInt != me.userId }.forEach { m ->
            StubBackend.login(StubBackend.state("user").single { it["id"].asInt == m["userId"].asInt }["mobile"].asString)
            // Each other active member (status 1) votes for the same option while logged in as
            // themselves, since the repository acts as the current login.
            rooms.voteRoomTask(RoomTaskVoteDto(optionId = option, taskId = taskId)).ok()
        }
        // Logging back in before the view model's vote makes it count as this user's, not as the
        // last other member's.
        StubBackend.login("13930000003")
        vm.submitTaskVote(taskId, option)
        awaitUntil(what = "voted") { vm.uiState.value.floatingVoteHasUserVoted && !vm.uiState.value.isTaskVoteSubmitting }
        assertTrue(StubBackend.state("ballot").any { it["userId"].asInt == me.userId })
        // Once the vote settles, a chapter whose title contains the task title appears in the
        // page's chapter list.
        awaitUntil(what = "new chapter") { vm.uiState.value.chapters.any { "补全第一章结尾" in it.title } }

        vm.onTaskSummaryDetailClick(taskId)
        awaitUntil(what = "summary") { vm.uiState.value.taskSummaryTitle == "补全第一章结尾" }
        // The summary text must be neither blank nor "--".
        assertTrue(vm.uiState.value.taskSummaryDesc.isNotBlank() && vm.uiState.value.taskSummaryDesc != "--")
    }

    @Test
    fun chatShowsRoomMessagesAndTakesBackARefusedSend() = runBlocking {
        val me = StubBackend.login("13930000005")
        val room = roomOfAnother(me.userId)
        val roomId = room["id"].asString
        val vm = newVm()
        vm.resetForRoom(roomId, room["storyId"].asString)
        awaitUntil(what = "room detail") { vm.uiState.value.userStatus == 3L }

        // the app's IM client is connected as this user and joins the room's chat room
        RongCloudServer.createChatRoom(roomId)
        // The chat room is created on the server side first so that the join below finds it, and
        // the client is initialised before it connects.
        RongCoreClient.init(ApplicationProvider.getApplicationContext(), "test", InitOption.Builder().build())
        // Connects with the token issued for this user id; the callbacks ignore the outcome, and
        // the join wait below is what confirms the connection.
        RongIMClient.connect(RongCloudServer.getToken(me.userId.toString()), 5, object : RongIMClient.ConnectCallback() {
            override fun onSuccess(userId: String?) = Unit
            override fun onError(errorCode: RongIMClient.ConnectionErrorCode) = Unit
            override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus) = Unit
        })
        var joined = false
        // joined is set only from the listener; errors are ignored, so a failed join surfaces as
        // an awaitUntil timeout.
        ChatRoomManager.joinChatRoom(roomId, -1, object : ChatRoomManager.ChatRoomJoinListener {
            override fun onJoined(info: ChatRoomManager.ChatRoomJoinInfo) {
                joined = true
            }

            override fun onError(code: IRongCoreEnum.CoreErrorCode) = Unit
        })
        awaitUntil(what = "chat room joined") { joined }
        // Incoming messages of this room are forwarded into the view model.
        ChatRoomManager.registerMessageListener(roomId, object : ChatRoomManager.MessageReceiveListener {
            override fun onMessage(message: Message) = vm.onNewMessage(message)
        })
        vm.onJoin(roomId.toLong())

        // another member speaks in the room
        val other = room["userId"].asString
        // The room owner is the sender, so the message is not the current user's and must show
        // with isSelf false.
        RongCloudServer.publishChatRoomMessage(other, roomId, "{\"content\":\"欢迎来到派对\"}")
        awaitUntil(what = "live message") { vm.uiState.value.chatMessages.any { it.content == "欢迎来到派对" } }
        assertFalse(vm.uiState.value.chatMessages.single { it.content == "欢迎来到派对" }.isSelf)

        // a user who has not joined the team may not speak: the message is taken back into the input
        vm.sendMainChatMessage("我也想说两句", emptyList(), emptyList())
        // The refusal shows up as the text being offered back to the input, and the message is not
        // left in chatMessages.
        awaitUntil(what = "send refused") { vm.uiState.value.chatInputRestoreText == "我也想说两句" }
        assertTrue(vm.uiState.value.chatMessages.none { it.content == "我也想说两句" })
        // Consuming the restore sets it back to the empty string.
        vm.consumeChatInputRestore()
        assertEquals("", vm.uiState.value.chatInputRestoreText)
    }
}
