package com.solvotor.personal.ui.scan

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.MainActivity
import com.solvotor.cocreate.session
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** P11: the scanner opens from 我的 (its scan line runs on and on) and back leaves it. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class ScanPageTest {
    @Test
    fun theScannerOpensFromThePersonalCentre() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        session("13750000011")
        val host = AppHost().launch()
        host.tap("我的")
        host.tap("扫一扫")
        println(host.screen())
        assertTrue(host.top is ScanCodeActivity)
        assertTrue("对准二维码，可自动识别" in host.texts())
        host.back()
        assertTrue(host.top is MainActivity)
    }
}
