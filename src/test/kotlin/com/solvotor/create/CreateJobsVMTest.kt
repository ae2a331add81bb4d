/*
 * Exercises CreateTaskVM, VoteDialogViewModel and RoomMemberVM through the real
 * CoCreationRepositoryImpl against StubBackend. Each test logs in a seed user first and picks a
 * room from the backend's state tables. The view models finish their work on the main looper, so
 * awaitUntil drains it until a state holds, while settle drains it for a while where nothing
 * should change. Each test then checks the view model's state, the backend's tables, or both.
 */
package com.solvotor.create

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.create.ui.room.member.RoomMemberVM
import com.solvotor.create.ui.task.CreateTaskVM
import com.solvotor.create.ui.vote.VoteDialogViewModel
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
 * The rules of C8 (the member page changes the limit), C19 (a vote of no cards) and C11 (publish a
 * task) on their view models against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateJobsVMTest {

    private val rooms = CoCreationRepositoryImpl()

    /** A running room of the seed owned by the given seed user (13800000001-4). */
    private fun roomOf(mobile: String): com.google.gson.JsonObject {
        // single fails unless exactly one user has this mobile; users whose mobile is missing or
        // JSON null are skipped instead of throwing.
        val owner = StubBackend.state("user").single { it["mobile"]?.takeUnless { m -> m.isJsonNull }?.asString == mobile }
        // Only a room with status 1 is taken; first throws if this owner has none.
        return StubBackend.state("room").first { it["userId"].asInt == owner["id"].asInt && it["status"].asInt == 1 }
    }

    @Test
    fun aTaskNeedsBothFieldsAndItsTitleIsCutAtItsLimit() = runBlocking {
        StubBackend.login("13800000001")
        val room = roomOf("13800000001")
        val vm = CreateTaskVM(rooms)
        vm.setRoomId(room["id"].asLong)

        // an empty or blank field keeps the button off; the title is cut at its limit
        vm.setTitle("   ")
        // The title of only spaces counts as empty, so canSubmit stays false even with a
        // description.
        vm.setDescription("写出主角的抉择")
        assertFalse(vm.uiState.value.canSubmit)
        // Of the 40 characters given, 30 are kept.
        vm.setTitle("补".repeat(40))
        assertEquals(30, vm.uiState.value.taskTitle.length)
        assertTrue(vm.uiState.value.canSubmit)
    }

    @Test
    fun aNonMemberCannotPublishATask() = runBlocking {
        StubBackend.login("13930000011")
        val room = roomOf("13800000002")
        val vm = CreateTaskVM(rooms)
        vm.setRoomId(room["id"].asLong)
        vm.setTitle("不该出现的任务")
        vm.setDescription("非成员发布")
        var done = false
        vm.onSubmitClick { done = true }
        // Waits until the request has been answered; settle then gives a late success callback
        // time to run before done is checked.
        awaitUntil(what = "request answered") { !vm.uiState.value.isSubmitting }
        settle()
        assertFalse(done)
        assertTrue(StubBackend.state("task").none { it["title"].asString == "不该出现的任务" })
    }

    @Test
    fun aVoteOfNoCardsIsNotSent() = runBlocking {
        val me = StubBackend.login("13930000012")
        val room = roomOf("13800000001")
        val vm = VoteDialogViewModel(rooms, UserRepositoryImpl(), ApplicationProvider.getApplicationContext())
        // With 0 cards, no submit starts: isSubmitting is false at once, and no roomVote row for
        // this user appears after settling.
        vm.submitVote(room["id"].asString, 0)
        assertFalse(vm.uiState.value.isSubmitting)
        settle()
        assertTrue(StubBackend.state("roomVote").none { it["userId"].asLong == me.userId.toLong() })
    }

    @Test
    fun ownerSeesMembersAndMayChangeTheLimit() = runBlocking {
        val owner = StubBackend.login("13800000002")
        val room = roomOf("13800000002")
        val vm = RoomMemberVM(rooms)
        // Gives the view model the room id and a starting limit of 5. The wait needs both the
        // members loaded and the owner's manage rights set.
        vm.updateRoomSettings(room["id"].asInt, 5)
        awaitUntil(what = "members") { vm.stateFlow.value.currentMembers.isNotEmpty() && vm.stateFlow.value.canManageMembers }
        // The owner is listed first and marked as host, with its user id as a string.
        val host = vm.stateFlow.value.currentMembers.first()
        assertEquals(owner.userId.toString(), host.id)
        assertTrue(host.isHost)

        // The new limit of 4 must reach the backend's room row as maxMember, not only the screen
        // state.
        vm.adjustMaxMembers(4)
        awaitUntil(what = "limit saved") { vm.stateFlow.value.maxMembers == 4 }
        assertEquals(4, StubBackend.state("room").single { it["id"].asLong == room["id"].asLong }["maxMember"].asInt)
    }
}
