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

/** P23: teen mode is set with a confirmed password and turned off only with that password. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeenModeTest {

    private fun teenMode(userId: Int) = StubBackend.state("user").single { it["id"].asInt == userId }["teenModeEnabled"].asInt

    @Test
    fun aConfirmedPasswordTurnsTeenModeOnAndOnlyThatPasswordTurnsItOff() {
        val me = runBlocking { StubBackend.login("13750000001") }.userId
        val vm = TeenSetPasswordVM(UserRepositoryImpl())
        val effects = vm.viewModelScope.record(vm.events)

        vm.startMode(TeenPasswordMode.SET)
        vm.submitPassword("1234")
        assertEquals(TeenPasswordMode.CONFIRM, vm.state.value.mode)
        // a different confirmation is refused on the device and cleared for another try
        vm.submitPassword("4321")
        awaitUntil { effects.isNotEmpty() }
        assertEquals(TeenEffect.ShowMessage("两次密码不一致，请重新输入"), effects.last())
        assertEquals(2, vm.state.value.inputResetKey)
        vm.submitPassword("1234")
        awaitUntil { TeenEffect.TeenModeToggleCompleted(1) in effects }
        assertEquals(1, teenMode(me))

        vm.startMode(TeenPasswordMode.VERIFY)
        vm.submitPassword("9999")
        awaitUntil { effects.last() == TeenEffect.ShowMessage("密码错误") }
        assertEquals(1, teenMode(me))
        vm.submitPassword("1234")
        awaitUntil { TeenEffect.TeenModeToggleCompleted(0) in effects }
        assertEquals(0, teenMode(me))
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
