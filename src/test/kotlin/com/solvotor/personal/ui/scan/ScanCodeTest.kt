package com.solvotor.personal.ui.scan

import android.app.Application
import android.util.Base64
import androidx.lifecycle.viewModelScope
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.record
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P11's error paths (the job itself: ScanPageTest): an unreadable code only toasts, an expired one shows the error card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanCodeTest {

    /** What an invite poster's QR holds: the scan check's URL, type and code, as Base64 JSON. */
    private fun qr(code: String) = Base64.encodeToString(
        JSONObject().put("checkJumpUrl", StubBackend.start() + "app-api/system/scan-qr/check").put("type", 1).put("code", code)
            .toString().toByteArray(), Base64.NO_WRAP
    )

    @Test
    fun anUnreadableCodeOnlyToastsAndAnExpiredOneShowsTheErrorCard() {
        runBlocking { StubBackend.login("13750000007") }
        val vm = ScanCodeVM(UserRepositoryImpl())
        val effects = vm.viewModelScope.record(vm.effectFlow)

        vm.onScanSuccess("not a code")
        awaitUntil { effects.isNotEmpty() }
        assertEquals(ScanEffect.ShowToast("二维码无效"), effects.single())
        assertEquals(ScanState.IdleState, vm.uiStateFlow.value)

        vm.onScanSuccess(qr("NOSUCHCODE"))
        awaitUntil { vm.uiStateFlow.value is ScanState.ErrorCard }
        assertEquals(ScanState.ErrorCard("二维码已失效"), vm.uiStateFlow.value)
    }
}
