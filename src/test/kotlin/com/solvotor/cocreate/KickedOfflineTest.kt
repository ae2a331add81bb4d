package com.solvotor.cocreate

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solvotor.common.utils.UserUtil
import com.solvotor.common.utils.oss.OssUploader
import com.solvotor.common.utils.oss.UploadResult
import com.solvotor.login.ui.LoginActivity
import io.rong.imlib.RongCloudServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/**
 * K5, with the SDK initializers that the accepted policy starts: uploads go to the backend's OSS,
 * and when the account signs in on another device the app asks to log in again.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class KickedOfflineTest {
    @Test
    fun theSdksStartOnConsentAndASignInElsewhereAsksToLogInAgain() {
        session("13800000004", consent = false)
        val user = runBlocking { UserUtil.getUserInfo()!! }
        val host = AppHost().launch()
        host.tap("同意并继续")

        val file = File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "a.png").apply { writeText("png") }
        val upload = runBlocking { OssUploader.uploadFile(file.path) } as UploadResult.UploadSuccess
        assertTrue(upload.url.startsWith(StubBackend.start() + BuildConfig.BUCKET_NAME + "/"))

        RongCloudServer.connectOtherClient(user.userId.toString())
        host.settle()
        host.tap("去登录")
        assertTrue(host.top is LoginActivity)
        assertFalse(runBlocking { UserUtil.isUserLogin() })
    }
}
