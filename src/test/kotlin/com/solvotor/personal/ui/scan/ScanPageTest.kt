package com.solvotor.personal.ui.scan

import android.Manifest
import android.app.Application
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.Base64
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.CameraPreview
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.personal.startOnMyCentre
import com.solvotor.personal.waitFor
import com.solvotor.personal.waitUntil
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** P11: 我的 → 扫一扫; the camera sees an invite poster's QR, the agent's card shows, and confirming binds the agent. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class ScanPageTest {

    private fun field(o: Any, type: Class<*>, name: String): Any? = type.getDeclaredField(name).apply { isAccessible = true }.get(o)

    /**
     * Plays the device's camera (Robolectric has no compositor and no camera): hands the scanner's
     * preview a surface, then shows it frames with [text] as a QR code in the middle of the view.
     */
    private fun AppHost.showToCamera(text: String, done: () -> Boolean) {
        fun find(v: View): DecoratedBarcodeView? = v as? DecoratedBarcodeView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val preview = find(top!!.window.decorView)!!.barcodeView
        val texture = field(preview, CameraPreview::class.java, "textureView") as TextureView
        val surface = SurfaceTexture(0)
        texture.setSurfaceTexture(surface)
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(surface, texture.width, texture.height)
        settle(1000)
        val instance = field(preview, CameraPreview::class.java, "cameraInstance")!!
        val manager = field(instance, instance.javaClass, "cameraManager")!!
        val camera = field(manager, manager.javaClass, "camera") as Camera
        // NV21 frames: the luminance plane first, white but for the code's black modules
        val size = camera.parameters.previewSize
        val side = 160
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        val frame = ByteArray(size.width * size.height * 3 / 2) { -1 }
        for (y in 0 until side) for (x in 0 until side) {
            if (code[x, y]) frame[((size.height - side) / 2 + y) * size.width + (size.width - side) / 2 + x] = 0
        }
        waitUntil("the scanner read nothing") { shadowOf(camera).invokePreviewCallback(frame); done() }
    }

    @Test
    fun scanningAnInviteShowsTheAgentAndConfirmBindsThem() {
        val agent = runBlocking { StubBackend.login("13750000008") }.userId
        val me = runBlocking { StubBackend.login("13750000009") }.userId
        session("13750000009")
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val host = startOnMyCentre()
        host.tap("扫一扫")
        host.waitFor("对准二维码，可自动识别")

        // what an invite poster's QR holds: the scan check's URL, type and code, as Base64 JSON
        val invite = JSONObject().put("checkJumpUrl", StubBackend.start() + "app-api/system/scan-qr/check").put("type", 1).put("code", "INV$agent")
        host.showToCamera(Base64.encodeToString(invite.toString().toByteArray(), Base64.NO_WRAP)) { "确认绑定" in host.texts() }
        host.waitFor("用户0008", "确认绑定")

        host.tap("确认绑定")
        host.waitUntil("not bound") { StubBackend.state("user").single { it["id"].asInt == me }["agentId"]?.asInt == agent }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
    }
}
