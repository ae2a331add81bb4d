package com.solvotor.create

import android.app.Activity
import android.app.Application
import com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl
import com.solvotor.create.payment.PaymentManager
import com.solvotor.create.ui.heat.HeatForWorkVM
import com.solvotor.create.ui.reward.PayOrder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/**
 * C25 boost a work's heat and pay: the order is created and its pay parameters fetched; the real
 * Alipay SDK finds no Alipay client on the device, so the order stays unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeatPaymentTest {

    @Test
    fun anExposureOrderIsCreatedAndStaysUnpaidWithoutAlipay() = runBlocking {
        StubBackend.login("13930000021")
        val room = StubBackend.state("room").first { it["status"].asInt == 1 }
        val vm = HeatForWorkVM(CoCreationRepositoryImpl())
        vm.updateStory(room["storyId"].asString, room["title"].asString, "", "", "", room["id"].asLong)
        awaitUntil(what = "exposure services") { vm.uiStateFlow.value.exposureServices.isNotEmpty() }
        val service = vm.uiStateFlow.value.exposureServices.first()
        vm.selectService(service.id!!)

        vm.submitOrder("ALI_PAY", 1041)
        awaitUntil(what = "pay parameters") { vm.uiStateFlow.value.pendingPayment != null }
        val order = vm.uiStateFlow.value.pendingPayment as PayOrder.Alipay
        val row = StubBackend.state("order").single { it["orderNo"].asString == order.orderNo }
        assertEquals(1041, row["type"].asInt)

        // no Alipay client: the payment ends with the code's own message and nothing is paid
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val result = PaymentManager.payWithAlipay(activity, order.orderStr)
        assertFalse(result.isSuccess)
        assertEquals("请先安装支付宝客户端", result.failReason)
        val after = StubBackend.state("order").single { it["orderNo"].asString == order.orderNo }
        assertTrue(after["status"] == null || after["status"].asInt == 0)
    }
}
