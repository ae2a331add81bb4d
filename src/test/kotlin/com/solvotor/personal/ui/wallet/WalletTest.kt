/*
 * Checks that WithdrawAccountVM shows the server's refusal. A user is logged in on StubBackend,
 * and an amount of 10, an account and a name are set. The submit must end in the toast 余额不足, with
 * isLoading back to false. ToastUtils is initialised first so the message reaches ShadowToast.
 */
package com.solvotor.personal.ui.wallet

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solvotor.common.utils.ToastUtils
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** P27: a withdrawal of more than the income is refused with the server's reason. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletTest {

    @Test
    fun moreThanTheIncomeIsRefusedWithTheServersReason() {
        ToastUtils.init(ApplicationProvider.getApplicationContext())
        runBlocking { StubBackend.login("13750000020") }
        val withdraw = WithdrawAccountVM(UserRepositoryImpl())
        withdraw.onEvent(WithdrawAction.SetWithdrawAmount("10"))
        withdraw.onEvent(WithdrawAction.OnAccountChange("me@alipay.example"))
        withdraw.onEvent(WithdrawAction.OnNameChange("李四"))
        withdraw.onEvent(WithdrawAction.OnSubmitClick)
        awaitUntil { ShadowToast.getTextOfLatestToast() == "余额不足" }
        assertEquals(false, withdraw.uiState.value.isLoading)
    }
}
