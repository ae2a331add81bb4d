package com.solvotor.personal.ui.wallet

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.carousel.BasUiState
import com.solvotor.common.utils.ToastUtils
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.record
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** P25-P27: the wallet's balance and trades, the trades by type, and a withdrawal to Alipay. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletTest {

    private fun income(userId: Int) = StubBackend.state("user").single { it["id"].asInt == userId }["income"].asDouble

    @Test
    fun aWithdrawalLowersTheIncomeAndIsListedAmongTheTrades() {
        // a creator of the stand-in's seed, who has earned 100.00
        val me = runBlocking { StubBackend.login("13800000003") }.userId
        val before = income(me)
        val withdraw = WithdrawAccountVM(UserRepositoryImpl())
        val effects = withdraw.viewModelScope.record(withdraw.effectFlow)
        withdraw.onEvent(WithdrawAction.SetWithdrawAmount("10"))
        withdraw.onEvent(WithdrawAction.OnAccountChange("me@alipay.example"))
        withdraw.onEvent(WithdrawAction.OnNameChange("张三"))
        withdraw.onEvent(WithdrawAction.OnSubmitClick)
        awaitUntil { WalletEffect.NavigateBack in effects }
        assertEquals(before - 10, income(me), 0.001)

        val wallet = WalletVM(UserRepositoryImpl())
        wallet.onEvent(WalletEvent.LoadData)
        awaitUntil { wallet.uiState.value.records.isNotEmpty() && wallet.uiState.value.totalIncome != "0.00" }
        assertEquals(String.format("%.2f", before - 10), wallet.uiState.value.totalIncome)
        assertTrue(wallet.uiState.value.records.any { it.amount == "- 10.00" })

        val trades = TransactionVM(UserRepositoryImpl())
        trades.onEvent(TransactionAction.LoadData)
        awaitUntil { trades.uiState.value.records.isNotEmpty() }
        assertTrue(trades.uiState.value.records.any { it.amount == "- 10.00" })
        trades.onEvent(TransactionAction.SelectTab(TransactionTab.INCOME))
        awaitUntil { trades.uiState.value.selectedTab == TransactionTab.INCOME && trades.uiState.value.basUiState !is BasUiState.Loading }
        assertEquals(emptyList<String>(), trades.uiState.value.records.map { it.amount }.filterNot { it.startsWith("+") })
    }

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
