/*
 * Runs the settings page inside the full app. A session is opened and its raw auth info is read
 * while it is still live. A 3 MiB file is written to the top activity's cache directory before
 * 清除缓存 is tapped, and the test waits until that file is deleted. Logging out through the confirm
 * dialog must land on LoginActivity. Putting the saved auth back and calling
 * fetchCertificationStatus must then return a Failure.
 */
package com.solvotor.personal.ui.setting

import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.UserUtil
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.login.ui.LoginActivity
import com.solvotor.personal.startOnMyCentre
import com.solvotor.personal.waitFor
import com.solvotor.personal.waitUntil
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** P12 and P13 from the centre's settings: the cache is cleared, and a confirmed logout ends the session. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class SettingHostTest {
    @Test
    fun clearTheCacheThenLogOut() {
        session("13750000031")
        val auth = runBlocking { UserUtil.getRawUserAuthInfo() }
        val host = startOnMyCentre()
        // 3 shl 20 is 3 × 1,048,576 = 3,145,728 bytes, so the cache holds a measurable amount
        // before it is cleared.
        val cached = File(host.top!!.cacheDir, "page.bin").apply { writeBytes(ByteArray(3 shl 20)) }
        host.tap("设置")
        host.waitFor("清除缓存", "邀请码")
        host.tap("清除缓存")
        host.waitUntil("cache kept") { !cached.exists() }

        host.tap("退出登录")
        host.tap("确定")
        host.waitFor("请输入手机号")
        assertTrue(host.top is LoginActivity)
        // the server no longer takes the old session
        runBlocking {
            UserUtil.saveUserAuthInfo(auth)
            assertTrue(UserRepositoryImpl().fetchCertificationStatus() is ResultWrapper.Failure)
        }
    }
}
