/*
 * Tests the deregistration view model with no UI. StubBackend is started and the stored auth info
 * is cleared, so nobody is signed in. Effects are recorded from effectFlow in the view model's own
 * scope. A confirm click before agreeing must emit the agreement-required effect and keep the
 * dialog closed. After agreeing, the dialog opens, and its confirm sends the request. The refusal
 * then arrives as an error effect and loading ends.
 */
package com.solvotor.personal.ui.setting

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.solvotor.common.utils.UserUtil
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.record
import com.solvotor.personal.ui.setting.off.LogOffEffect
import com.solvotor.personal.ui.setting.off.LogOffEvent
import com.solvotor.personal.ui.setting.off.LogOffVM
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P18: deregistration asks for the agreement first, and a refused request shows why and leaves the form usable. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogOffTest {

    @Test
    fun theAgreementIsAskedForAndARefusalLeavesTheFormUsable() {
        StubBackend.start()
        runBlocking { UserUtil.clearUserAuthInfo() }
        val vm = LogOffVM(UserRepositoryImpl())
        val effects = vm.viewModelScope.record(vm.effectFlow)
        vm.onEvent(LogOffEvent.OnConfirmLogOffClick)
        awaitUntil { LogOffEffect.ShowAgreementRequiredMessage in effects }
        assertFalse(vm.uiState.value.showConfirmDialog)

        // nobody is signed in: the server refuses
        vm.onEvent(LogOffEvent.OnAgreedChanged(true))
        vm.onEvent(LogOffEvent.OnConfirmLogOffClick)
        // The flag is read right after onEvent with no wait, so opening the dialog on the agreed
        // path must happen synchronously.
        assertTrue(vm.uiState.value.showConfirmDialog)
        vm.onEvent(LogOffEvent.OnConfirmDialogClick)
        awaitUntil { effects.last() is LogOffEffect.ShowErrorMessage }
        // The form stays usable only if isLoading returns to false after the error effect.
        assertEquals(false, vm.uiState.value.isLoading)
    }
}
