/*
 * Builds ReportVM directly on the application context, records its effects, then feeds it the same
 * actions the report page sends. The description is checked at once, since the cut happens in the
 * state. The refusal shows up as one error effect after submit.
 */
package com.solvotor.personal.ui.report

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.record
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** P10's rules (the job itself: ProfileTest): a report of an unknown kind is refused, a long description is cut. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportTest {

    @Test
    fun anUnknownBusinessTypeIsRefusedOnTheDevice() {
        val vm = ReportVM(UserRepositoryImpl(), ApplicationProvider.getApplicationContext())
        val effects = vm.viewModelScope.record(vm.effectFlow)
        // These parameters name a report target that submit rejects, even with a reason and text
        // present.
        vm.onEvent(ReportAction.SetReportParams("5", 9))
        vm.onEvent(ReportAction.OnReasonSelected(ReportReasons.getReasons().last()))
        vm.onEvent(ReportAction.OnDescriptionChanged("x".repeat(130)))
        // 130 characters typed, 120 kept.
        assertEquals(120, vm.uiState.value.description.length)
        vm.onEvent(ReportAction.OnSubmitClick)
        awaitUntil { effects.isNotEmpty() }
        // The refusal is the only effect; nothing else was emitted.
        assertEquals(ReportEffect.ShowErrorMessage("举报对象无效"), effects.single())
    }
}
