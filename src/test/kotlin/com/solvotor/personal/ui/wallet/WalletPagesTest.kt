package com.solvotor.personal.ui.wallet

import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.common.model.dto.WalletWithdrawDto
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.backendUser
import com.solvotor.personal.startOnMyCentre
import com.solvotor.personal.waitFor
import com.solvotor.personal.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/**
 * 我的 → the wallet button (an icon without a label, the last one of the header): P25 the wallet, P26 the
 * trades by type, P27 a withdrawal to Alipay. The user is a creator of the stand-in's seed, who has earned 100.00.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class WalletPagesTest {

    private fun income() = backendUser("13800000003")["income"].asDouble

    private fun wallet(withdrawnBefore: Double? = null): AppHost {
        session("13800000003")
        withdrawnBefore?.let { runBlocking { UserRepositoryImpl().withdrawWallet(WalletWithdrawDto("me@alipay.example", it, 1L, "张三")) } }
        return startOnMyCentre().apply {
            tap("[]")
            waitFor("我的钱包", "查看更多")
        }
    }

    @Test
    fun theWalletShowsMyIncomeAndRecentTrades() {
        val host = wallet(withdrawnBefore = 12.0)
        host.waitFor(String.format("%.2f", income()), "- 12.00")
    }

    @Test
    fun theTradesAreListedByType() {
        val host = wallet(withdrawnBefore = 11.0)
        host.tap("查看更多")
        host.waitFor("全部", "收益", "- 11.00")
        host.tap("收益")
        host.waitUntil("withdrawals still listed") { "- 11.00" !in host.texts() }
        host.tap("全部")
        host.waitFor("- 11.00")
    }

    @Test
    fun aWithdrawalToAlipayLowersTheIncome() {
        val host = wallet()
        val before = income()
        host.tap("可提现收益")
        host.tap("支付宝提现")
        host.type("10")
        host.tap("下一步")
        host.waitFor("请输入支付宝账号")
        host.type("me@alipay.example")
        host.type("张三")
        host.tap("提交")
        host.tap("确定")
        host.waitUntil("not withdrawn") { host.top is WithdrawActivity }
        assertEquals(before - 10, income(), 0.001)
        assertTrue(StubBackend.state("trade").any { it["userId"] == backendUser("13800000003")["id"] && it["changeAmount"].asDouble == -10.0 })
    }
}
