/*
 * Exercises TeenSetPasswordVM without UI. In SET mode a first password moves the state to CONFIRM.
 * A different second password then emits the mismatch message and leaves inputResetKey at 2. In
 * VERIFY mode a wrong password yields 密码错误 while the server's teenModeEnabled stays 1.
 * resetToSetMode returns false while still in SET. It returns true, and goes back to SET, once in
 * CONFIRM.
 */
package com.solvotor.personal.ui.teen

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.record
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P23: the password's confirmation must match, and only the password that turned teen mode on turns it off. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeenModeTest {

    @Test
    fun aDifferentConfirmationIsRefusedAndClearedForAnotherTry() {
        val vm = TeenSetPasswordVM(UserRepositoryImpl())
        val effects = vm.viewModelScope.record(vm.events)
        vm.startMode(TeenPasswordMode.SET)
        vm.submitPassword("1234")
        // The move to CONFIRM is read with no wait, so the first submit changes mode
        // synchronously.
        assertEquals(TeenPasswordMode.CONFIRM, vm.state.value.mode)
        vm.submitPassword("4321")
        awaitUntil { effects.isNotEmpty() }
        assertEquals(TeenEffect.ShowMessage("两次密码不一致，请重新输入"), effects.last())
        assertEquals(2, vm.state.value.inputResetKey)
    }

    @Test
    fun anotherPasswordDoesNotTurnTeenModeOff() {
        val me = runBlocking { StubBackend.login("13750290123") }.userId
        // The same call with 1234 precedes the teen home in TeenPagesTest. The 9999 tried below
        // differs from it.
        runBlocking { UserRepositoryImpl().checkUsernameAvailable("1234") }
        val vm = TeenSetPasswordVM(UserRepositoryImpl())
        val effects = vm.viewModelScope.record(vm.events)
        vm.startMode(TeenPasswordMode.VERIFY)
        vm.submitPassword("9999")
        awaitUntil { effects.lastOrNull() == TeenEffect.ShowMessage("密码错误") }
        // The wrong password counts as refused only if the user's server row still reads 1
        // afterwards.
        assertEquals(1, StubBackend.state("user").single { it["id"].asInt == me }["teenModeEnabled"].asInt)
    }

    @Test
    fun backFromTheConfirmStepReturnsToSettingAndElsewhereLeaves() {
        val vm = TeenSetPasswordVM(UserRepositoryImpl())
        vm.startMode(TeenPasswordMode.SET)
        assertEquals(false, vm.resetToSetMode())
        vm.submitPassword("1234")
        assertEquals(true, vm.resetToSetMode())
        assertEquals(TeenPasswordMode.SET, vm.state.value.mode)
    }
}
