/*
 * Walks the account and security page and the pages it opens, with each test on its own account.
 * accountSecurity logs in, opens 设置 then 账号与安全 and waits for 注销账号 as its sign of a loaded page.
 * Each test acts on screen and then reads the stub backend's user record through backendUser, or
 * its face rows, to confirm the server changed.
 */
package com.solvotor.personal.ui.setting

import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.common.model.vo.request.BindThirdRequestVO
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.login.ui.LoginActivity
import com.solvotor.personal.backendUser
import com.solvotor.personal.startOnMyCentre
import com.solvotor.personal.tapBeside
import com.solvotor.personal.ui.setting.accountsafe.AccountSecurityActivity
import com.solvotor.personal.waitFor
import com.solvotor.personal.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/**
 * 我的 → 设置 → 账号与安全 and the pages it leads to: P15 the statuses and unbinding WeChat, P16 changing the
 * phone, P17 real-name verification (the face check is a stand-in that never passes), P18 deregistration.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class AccountPagesTest {

    private fun accountSecurity(mobile: String): AppHost {
        session(mobile)
        return startOnMyCentre().apply {
            tap("设置")
            tap("账号与安全")
            waitFor("注销账号")
        }
    }

    @Test
    fun theBoundPhoneIsShownAndWechatIsUnbound() {
        session("13750290015")
        // WeChat is bound through the repository before the app starts, so the page opens showing
        // it bound.
        runBlocking { UserRepositoryImpl().bindThirdParty(BindThirdRequestVO("wx-0015", "wx")) }
        val host = startOnMyCentre().apply { tap("设置"); tap("账号与安全") }
        // The phone is masked to its first three and last four digits: 13750290015 shows as
        // 137****0015.
        host.waitFor("137****0015", "已绑定", "未认证")
        host.tap("微信账号")
        host.tap("确定")
        host.waitUntil("still bound") { "已绑定" !in host.texts() }
        // After the confirm, the backend user no longer has a wx entry.
        assertFalse(backendUser("13750290015").has("wx"))
    }

    @Test
    fun thePhoneIsChangedAfterTheOldOneIsVerified() {
        val host = accountSecurity("13750290016")
        // My id is read under the old number so it can be matched against the record found by the
        // new one.
        val me = backendUser("13750290016")["id"]
        host.tap("手机号")
        host.tap("获取验证码")
        host.type(StubBackend.smsCode("13750290016"))
        host.tap("下一步")
        host.waitFor("确认更换")
        host.type("13750290116")
        host.tap("获取验证码")
        host.type(StubBackend.smsCode("13750290116"))
        host.tap("确认更换")
        host.waitUntil("not back") { host.top is AccountSecurityActivity && "137****0116" in host.texts() }
        // The new number leads to the same account, not a new one.
        assertEquals(me, backendUser("13750290116")["id"])
    }

    @Test
    fun theFaceCheckStartsWithMyNameAndIdAndItsFailureIsShown() {
        val host = accountSecurity("13750290017")
        host.tap("实名认证")
        host.waitFor("进行人脸识别")
        host.type("张三")
        host.type("11010519491231002X")
        host.tapBeside("我已阅读并同意《用户协议》和《第三方个人信息授权书》")
        host.tap("进行人脸识别")
        // The toast of a failed check is all the screen offers here.
        host.waitUntil("no answer") { ShadowToast.getTextOfLatestToast() == "认证失败" }
        val me = backendUser("13750290017")["id"].asInt
        // One face row for me, carrying exactly the name and ID number typed.
        val face = StubBackend.state("face").single { it["userId"].asInt == me }
        assertEquals("张三", face["name"].asString)
        assertEquals("11010519491231002X", face["idCard"].asString)
    }

    @Test
    fun deregistrationEndsTheAccountAndReturnsToLogin() {
        val host = accountSecurity("13750290018")
        host.tap("注销账号")
        host.waitFor("确认注销")
        host.tapBeside("我已阅读并同意《用户注销协议》")
        host.tap("确认注销")
        host.waitFor("注销后账号数据将无法恢复，是否继续？")
        // The second 确认注销 answers the warning dialog; the first one only opened it.
        host.tap("确认注销")
        host.waitUntil("not at login") { host.top is LoginActivity }
        // The backend marks the account off rather than removing it.
        assertTrue(backendUser("13750290018")["off"].asBoolean)
    }
}
