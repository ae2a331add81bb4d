package com.solvotor.personal.ui.setting

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.UserUtil
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.record
import com.solvotor.personal.ui.setting.accountsafe.AccountSafeEvent
import com.solvotor.personal.ui.setting.accountsafe.AccountSafeNavigation
import com.solvotor.personal.ui.setting.accountsafe.AccountSecurityVM
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P15: account security shows the masked phone and the statuses, and leads to certification, phone binding and deregistration. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountSecurityTest {

    @Test
    fun statusesAreShownAndEachRowLeadsOn() {
        runBlocking {
            val auth = StubBackend.login("13750000060")
            UserUtil.saveUserInfo(GsonUtils.toJson((UserRepositoryImpl().fetchUserInfo(auth.userId) as ResultWrapper.Success).data))
        }
        val vm = AccountSecurityVM(UserRepositoryImpl(), AppConfigRepositoryImpl())
        val effects = vm.viewModelScope.record(vm.effectFlow)
        vm.onEvent(AccountSafeEvent.LoadData)
        awaitUntil { vm.uiState.value.certificationEnabled }
        with(vm.uiState.value) {
            assertEquals("137****0060", phoneNumber)
            assertFalse(realNameVerified)
            assertFalse(certificationApproved)
            assertEquals("申请官方认证", certificationButtonText)
        }

        vm.onEvent(AccountSafeEvent.OnOfficialCertificationClick)
        awaitUntil { effects.isNotEmpty() }
        assertEquals(AccountSafeNavigation.NavigateToCertification(null), effects.last())

        vm.onEvent(AccountSafeEvent.OnWechatClick)
        assertTrue(vm.uiState.value.showWechatDialog)
        vm.onEvent(AccountSafeEvent.OnWechatDialogDismiss)
        assertFalse(vm.uiState.value.showWechatDialog)

        vm.onEvent(AccountSafeEvent.OnPhoneNumberClick)
        vm.onEvent(AccountSafeEvent.OnDeregisterAccountClick)
        awaitUntil { effects.size == 3 }
        assertEquals(listOf(AccountSafeNavigation.NavigateToPhoneNumberBinding, AccountSafeNavigation.NavigateToLogOff), effects.drop(1))
    }
}
