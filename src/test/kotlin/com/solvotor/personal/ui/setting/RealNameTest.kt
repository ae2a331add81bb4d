/*
 * Checks that RealNameVM rejects a malformed ID number locally. Meta info, a name, the
 * five-character number "12345" and agreement are supplied first. The face-recognition click must
 * then show the toast 身份证输入错误 and emit no effect. ToastUtils is initialised first so the message
 * reaches Robolectric's ShadowToast.
 */
package com.solvotor.personal.ui.setting

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.solvotor.common.utils.ToastUtils
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.record
import com.solvotor.personal.ui.setting.authentication.RealNameEvent
import com.solvotor.personal.ui.setting.authentication.RealNameVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** P17: a malformed id number is refused on the device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealNameTest {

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
        // Idling the main looper runs any work the click posted. An effect queued that way would
        // then be in the list before the emptiness check, not missed.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(effects.isEmpty())
    }
}
