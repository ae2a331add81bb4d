package com.solvotor.personal.ui.report

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.record
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P10: a report needs a reason and a description, and reaches the server with the reason's label. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportTest {

    @Test
    fun aReportWithReasonAndDescriptionIsFiled() {
        val other = runBlocking { StubBackend.login("13750000040") }.userId
        runBlocking { StubBackend.login("13750000041") }
        val vm = ReportVM(UserRepositoryImpl(), ApplicationProvider.getApplicationContext())
        val effects = vm.viewModelScope.record(vm.effectFlow)
        vm.onEvent(ReportAction.SetReportParams(other.toString(), 1))

        vm.onEvent(ReportAction.OnSubmitClick)
        awaitUntil { effects.isNotEmpty() }
        assertEquals(ReportEffect.ShowErrorMessage("请选择举报原因"), effects.last())
        vm.onEvent(ReportAction.OnReasonSelected(ReportReasons.getReasons().first { it.id == "fraud" }))
        assertFalse(vm.uiState.value.submitEnabled)
        vm.onEvent(ReportAction.OnDescriptionChanged("冒充客服骗取转账"))
        assertEquals(true, vm.uiState.value.submitEnabled)

        vm.onEvent(ReportAction.OnSubmitClick)
        awaitUntil { ReportEffect.ShowSubmitSuccess in effects }
        val row = StubBackend.state("report").last { it["businessId"].asString == other.toString() }
        assertEquals("欺诈骗钱", row["type"].asString)
        assertEquals(other.toString(), row["businessId"].asString)
        assertEquals("冒充客服骗取转账", row["content"].asString)
    }

    @Test
    fun anUnknownBusinessTypeIsRefusedOnTheDevice() {
        val vm = ReportVM(UserRepositoryImpl(), ApplicationProvider.getApplicationContext())
        val effects = vm.viewModelScope.record(vm.effectFlow)
        vm.onEvent(ReportAction.SetReportParams("5", 9))
        vm.onEvent(ReportAction.OnReasonSelected(ReportReasons.getReasons().last()))
        vm.onEvent(ReportAction.OnDescriptionChanged("x".repeat(130)))
        assertEquals(120, vm.uiState.value.description.length)
        vm.onEvent(ReportAction.OnSubmitClick)
        awaitUntil { effects.isNotEmpty() }
        assertEquals(ReportEffect.ShowErrorMessage("举报对象无效"), effects.single())
    }
}
