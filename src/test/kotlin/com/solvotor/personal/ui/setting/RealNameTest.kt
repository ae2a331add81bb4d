package com.solvotor.personal.ui.setting

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.solvotor.common.utils.ToastUtils
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.record
import com.solvotor.personal.ui.setting.authentication.RealNameEffect
import com.solvotor.personal.ui.setting.authentication.RealNameEvent
import com.solvotor.personal.ui.setting.authentication.RealNameVM
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** P17: real-name verification starts the face check with a server certify id and reads its result back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealNameTest {

    @Test
    fun theFaceCheckStartsWithTheServersIdAndItsResultIsRead() {
        runBlocking { StubBackend.login("13750000061") }
        val vm = RealNameVM(UserRepositoryImpl())
        val effects = vm.viewModelScope.record(vm.effectFlow)
        vm.onEvent(RealNameEvent.OnMetaInfoReady("{\"device\":\"robolectric\"}"))
        vm.onEvent(RealNameEvent.OnRealNameChanged("张三"))
        vm.onEvent(RealNameEvent.OnIdNumberChanged("1101-0519491231002x"))
        assertEquals("11010519491231002x", vm.uiState.value.idNumber)

        vm.onEvent(RealNameEvent.OnFaceRecognitionClick)
        awaitUntil { effects.isNotEmpty() }
        assertEquals(RealNameEffect.ShowAgreementRequiredMessage, effects.single())

        vm.onEvent(RealNameEvent.OnAgreedChanged(true))
        vm.onEvent(RealNameEvent.OnFaceRecognitionClick)
        awaitUntil { effects.any { it is RealNameEffect.StartThirdPartyVerify } }
        val start = effects.filterIsInstance<RealNameEffect.StartThirdPartyVerify>().single()
        assertTrue(start.certifyId.startsWith("face-"))
        assertEquals(mapOf("ext_params_key_use_video" to "false"), start.extParams)

        // the stand-in's face check never passes: the result is shown and the page stays
        vm.onEvent(RealNameEvent.OnFaceSuccess(start.certifyId))
        awaitUntil { vm.uiState.value.name.isNotEmpty() }
        assertFalse(vm.uiState.value.isCertified)
        assertEquals("张三", vm.uiState.value.name)
        assertFalse(RealNameEffect.NavigateBackWithRefresh in effects)
    }

    @Test
    fun aMalformedIdNumberIsRefusedWithoutARequest() {
        ToastUtils.init(ApplicationProvider.getApplicationContext())
        val vm = RealNameVM(UserRepositoryImpl())
        val effects = vm.viewModelScope.record(vm.effectFlow)
        vm.onEvent(RealNameEvent.OnMetaInfoReady("meta"))
        vm.onEvent(RealNameEvent.OnRealNameChanged("张三"))
        vm.onEvent(RealNameEvent.OnIdNumberChanged("12345"))
        vm.onEvent(RealNameEvent.OnAgreedChanged(true))
        vm.onEvent(RealNameEvent.OnFaceRecognitionClick)
        assertEquals("身份证输入错误", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(effects.isEmpty())
    }
}
