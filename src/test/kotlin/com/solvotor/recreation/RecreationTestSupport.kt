package com.solvotor.recreation

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import com.solvotor.core.network.call.NetworkClient
import com.solvotor.core.network.repository.login.LoginRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/** For the view-model rule tests: the backend stand-in, the app's singletons and a signed-in user; and a picked image. */
object RecreationTestSupport {
    fun signIn(mobile: String = "13800000001"): Long {
        StubBackend.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        com.blankj.utilcode.util.Utils.init(app)
        NetworkClient.init(app)
        DataStoreManager.init(app)
        ToastUtils.init(app)
        return runBlocking {
            val login = LoginRepositoryImpl()
            login.getLoginToken(mobile, "login")
            val auth = (login.loginByPassword(mobile, StubBackend.smsCode(mobile)) as ResultWrapper.Success).data
            UserUtil.saveUserAuthInfo(GsonUtils.toJson(auth))
            auth.userId.toLong()
        }
    }

    /** Runs the main looper until [done] holds, while the repositories answer on their IO threads. */
    fun awaitUntil(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** An image as the picker would hand it over: a small file in the cache folder. */
    fun pickedImage(name: String) = LocalMedia().apply {
        val app = ApplicationProvider.getApplicationContext<Application>()
        path = File(app.cacheDir, "$name.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }.absolutePath
        mimeType = "image/png"
    }
}
