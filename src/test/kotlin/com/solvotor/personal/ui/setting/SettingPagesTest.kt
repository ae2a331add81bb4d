/*
 * Opens three pages reached from settings in the full app, each test with its own account so
 * server rows do not collide. settings() opens a session, starts on the personal centre and taps
 * 设置. It waits until the list shows 关于云帆 and 邀请码. The about test compares the shown version with
 * the package's versionName. The invite test compares the clipboard with the account's agentCode
 * in StubBackend. The feedback test reads that account's single feedback row and checks its
 * content and type.
 */
package com.solvotor.personal.ui.setting

import android.content.ClipboardManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.personal.backendUser
import com.solvotor.personal.startOnMyCentre
import com.solvotor.personal.ui.setting.about.AboutActivity
import com.solvotor.personal.ui.setting.suggestion.SuggestionActivity
import com.solvotor.personal.waitFor
import com.solvotor.personal.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** Settings' own pages, each opened from 我的 → 设置: P14 about, P19 the invite page, P21 feedback. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class SettingPagesTest {

    /**
     * run returns the host from apply, so each test keeps tapping on the same host once settings
     * are on screen.
     */
    private fun settings(mobile: String) = run {
        session(mobile)
        startOnMyCentre().apply {
            tap("设置")
            waitFor("关于云帆", "邀请码")
        }
    }

    @Test
    fun aboutShowsTheVersionAndTheAgreements() {
        val host = settings("13750290014")
        host.tap("关于云帆")
        host.waitFor("服务条款", "社区公约", "应用权限")
        assertTrue(host.top is AboutActivity)
        val app = ApplicationProvider.getApplicationContext<Context>()
        // versionName may be null, hence orEmpty. The expected text is 当前版本 followed directly by
        // the version with no space, because + binds tighter than in.
        assertTrue("当前版本" + app.packageManager.getPackageInfo(app.packageName, 0).versionName.orEmpty() in host.texts())
    }

    @Test
    fun theInviteLinkOfMyAgentCodeIsCopied() {
        val host = settings("13750290019")
        host.tap("邀请码")
        host.waitFor("用户0019", "复制邀请链接")
        host.tap("复制邀请链接")
        host.waitUntil("not copied") { ShadowToast.getTextOfLatestToast() == "复制成功" }
        val code = backendUser("13750290019")["agentCode"].asString
        val clip = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        // Only the link's tail carrying the account's agentCode is compared, so the part before it
        // is not pinned.
        assertTrue(clip.getItemAt(0).text.toString().endsWith("invite.html?code=$code"))
    }

    @Test
    fun feedbackWithACategoryReachesTheServer() {
        val host = settings("13750290021")
        host.tap("意见与反馈")
        host.waitFor("选择需反馈项", "提交")
        assertTrue(host.top is SuggestionActivity)
        host.type("章节页返回后闪退")
        host.tap("选择需反馈项")
        host.tap("产品功能")
        host.tap("提交")
        // Coming back to SettingActivity marks the submit as done. The server row is read only
        // after that.
        host.waitUntil("still open") { host.top is SettingActivity }
        // single fails on zero or on several rows for this user, so a duplicated submit also fails
        // the test.
        val row = StubBackend.state("feedback").single { it["userId"] == backendUser("13750290021")["id"] }
        assertEquals("章节页返回后闪退", row["content"].asString)
        assertEquals("产品功能", row["type"].asString)
    }
}
