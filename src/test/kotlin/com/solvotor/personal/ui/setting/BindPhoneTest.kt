/*
 * Tests BindPhoneVM without screens, recording its effects through the view model's own scope. The
 * wrong-code test first stores my user info locally, so LoadData can find a bound phone. It then
 * requests a code, submits one that differs in every digit, and checks that the step stays on the
 * old number. The second test sends code requests with an empty number and then a short one. Each
 * is refused with its own error message, and loading never starts.
 */
package com.solvotor.personal.ui.setting

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.UserUtil
import com.solvotor.core.network.repository.login.LoginRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.record
import com.solvotor.personal.ui.setting.bind.BindPhoneAction
import com.solvotor.personal.ui.setting.bind.BindPhoneEffect
import com.solvotor.personal.ui.setting.bind.BindPhoneStep
import com.solvotor.personal.ui.setting.bind.BindPhoneVM
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P16: a wrong SMS code keeps the old number's step, and a malformed number is refused before any request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindPhoneTest {

    @Test
    fun aWrongCodeKeepsTheUserOnTheFirstStep() {
        runBlocking {
            val auth = StubBackend.login("13750000010")
            // LoadData reads the stored user info, so it must be saved before the view model
            // loads.
            UserUtil.saveUserInfo(GsonUtils.toJson((UserRepositoryImpl().fetchUserInfo(auth.userId) as ResultWrapper.Success).data))
        }
        val vm = BindPhoneVM(UserRepositoryImpl(), LoginRepositoryImpl())
        val effects = vm.viewModelScope.record(vm.effectFlow)
        vm.onEvent(BindPhoneAction.LoadData)
        awaitUntil { vm.uiState.value.isPhoneBound }
        vm.onEvent(BindPhoneAction.OnGetVerificationCode)
        // A countdown of 60 shows the code request for the old number went through.
        awaitUntil { vm.uiState.value.verifyOldCountdown == 60 }
        val code = StubBackend.smsCode("13750000010")
        // Each digit is moved up by one, with 9 going to 0, so "123459" becomes "234560": same
        // length, but wrong in every place.
        vm.onEvent(BindPhoneAction.OnVerificationCodeChanged(code.map { '0' + (it - '0' + 1) % 10 }.joinToString("")))
        vm.onEvent(BindPhoneAction.OnNextStep)
        awaitUntil { effects.any { it is BindPhoneEffect.ShowErrorMessage } }
        // After the error the flow stays on the old number's step.
        assertEquals(BindPhoneStep.VerifyOldPhone, vm.uiState.value.step)
    }

    @Test
    fun aNumberOfTheWrongLengthIsRefusedBeforeAnyRequest() {
        val vm = BindPhoneVM(UserRepositoryImpl(), LoginRepositoryImpl())
        val effects = vm.viewModelScope.record(vm.effectFlow)
        // The first request has no number at all and gets 手机号不能为空.
        vm.onEvent(BindPhoneAction.OnGetVerificationCode)
        // Seven digits is too short for a phone number, so the second request gets 请输入正确的手机号.
        vm.onEvent(BindPhoneAction.OnBindPhoneNumberChanged("1375000"))
        vm.onEvent(BindPhoneAction.OnGetVerificationCode)
        awaitUntil { effects.size == 2 }
        assertEquals(
            listOf(BindPhoneEffect.ShowErrorMessage("手机号不能为空"), BindPhoneEffect.ShowErrorMessage("请输入正确的手机号")),
            effects
        )
        // isLoading is still false, so neither refused request started loading.
        assertEquals(false, vm.uiState.value.isLoading)
    }
}
