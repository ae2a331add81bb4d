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

/** P16: changing the phone verifies the old number by SMS, then binds the new one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindPhoneTest {

    @Test
    fun theOldNumberIsVerifiedThenTheNewOneIsBound() {
        val me = runBlocking {
            val auth = StubBackend.login("13750000010")
            val info = (UserRepositoryImpl().fetchUserInfo(auth.userId) as ResultWrapper.Success).data
            UserUtil.saveUserInfo(GsonUtils.toJson(info))
            auth.userId
        }
        val vm = BindPhoneVM(UserRepositoryImpl(), LoginRepositoryImpl())
        val effects = vm.viewModelScope.record(vm.effectFlow)
        vm.onEvent(BindPhoneAction.LoadData)
        awaitUntil { vm.uiState.value.isPhoneBound }
        assertEquals(BindPhoneStep.VerifyOldPhone, vm.uiState.value.step)
        assertEquals("137****0010", vm.uiState.value.phoneNumber)

        vm.onEvent(BindPhoneAction.OnGetVerificationCode)
        awaitUntil { vm.uiState.value.verifyOldCountdown == 60 }
        // a wrong code keeps the user on this step
        val code = StubBackend.smsCode("13750000010")
        vm.onEvent(BindPhoneAction.OnVerificationCodeChanged(code.map { '0' + (it - '0' + 1) % 10 }.joinToString("")))
        vm.onEvent(BindPhoneAction.OnNextStep)
        awaitUntil { effects.any { it is BindPhoneEffect.ShowErrorMessage } }
        assertEquals(BindPhoneStep.VerifyOldPhone, vm.uiState.value.step)
        vm.onEvent(BindPhoneAction.OnVerificationCodeChanged(code))
        vm.onEvent(BindPhoneAction.OnNextStep)
        awaitUntil { vm.uiState.value.step == BindPhoneStep.InputNewPhone }

        vm.onEvent(BindPhoneAction.OnNewPhoneNumberChanged("13750000011"))
        vm.onEvent(BindPhoneAction.OnGetVerificationCode)
        awaitUntil { vm.uiState.value.newPhoneCountdown == 60 }
        vm.onEvent(BindPhoneAction.OnVerificationCodeChanged(StubBackend.smsCode("13750000011")))
        vm.onEvent(BindPhoneAction.OnConfirm)
        awaitUntil { BindPhoneEffect.NavigateBackWithRefresh in effects }
        assertEquals("13750000011", StubBackend.state("user").single { it["id"].asInt == me }["mobile"].asString)
        assertEquals("13750000011", runBlocking { UserUtil.getUserInfo() }?.phone)
    }

    @Test
    fun aNumberOfTheWrongLengthIsRefusedBeforeAnyRequest() {
        val vm = BindPhoneVM(UserRepositoryImpl(), LoginRepositoryImpl())
        val effects = vm.viewModelScope.record(vm.effectFlow)
        vm.onEvent(BindPhoneAction.OnGetVerificationCode)
        vm.onEvent(BindPhoneAction.OnBindPhoneNumberChanged("1375000"))
        vm.onEvent(BindPhoneAction.OnGetVerificationCode)
        awaitUntil { effects.size == 2 }
        assertEquals(
            listOf(BindPhoneEffect.ShowErrorMessage("手机号不能为空"), BindPhoneEffect.ShowErrorMessage("请输入正确的手机号")),
            effects
        )
        assertEquals(false, vm.uiState.value.isLoading)
    }
}
