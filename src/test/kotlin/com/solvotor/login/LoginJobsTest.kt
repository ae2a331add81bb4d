package com.solvotor.login

import androidx.test.core.app.ApplicationProvider
import android.app.Application
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.MainActivity
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.ShanYanResultModel
import com.solvotor.common.utils.UserUtil
import com.solvotor.login.ui.LoginActivity
import com.solvotor.message.launchApp
import com.solvotor.message.shows
import com.solvotor.message.signedIn
import com.solvotor.message.tapIcon
import com.solvotor.message.until
import com.solvotor.message.untilShown
import com.solvotor.resource.R
import events.ShanYanResultEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend
import wechat.share.WxLoginResultHandler

/**
 * L1-L4 through the main screen's login gate, its one-key login event and its collector of login
 * requests (HTTP 401), on the app's own graph and stubs/backend. The WeChat OpenSDK's classes lack
 * stack maps, so Robolectric instruments them.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", instrumentedPackages = ["com.tencent.mm.opensdk"])
class LoginJobsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun AppHost.logInWithSms(mobile: String) {
        assertTrue(top is LoginActivity)
        type(mobile)
        tap("agree")
        tap("登录")
        untilShown("验证码已发送 +86 $mobile")
        type(StubBackend.smsCode(mobile))
        until("logged in") { top is MainActivity }
    }

    private fun userId(mobile: String) = StubBackend.state("user").single { it["mobile"]?.asString == mobile }["id"].asInt

    @Test
    fun aGuestLogsInWithAnSmsCodeAndReturnsToTheTab() {
        signedIn(null)
        val host = launchApp()
        host.tap("消息")
        host.logInWithSms("13962300001")
        host.untilShown("互动消息")
        runBlocking { assertEquals(userId("13962300001"), UserUtil.getUserInfo()!!.userId) }
    }

    @Test
    fun aShortNumberConsentAndAWrongCodeAreRefused() {
        signedIn(null)
        val host = launchApp()
        host.tap("我的")
        host.type("1396230000")
        host.tap("agree")
        host.tap("登录")
        assertEquals(app.getString(R.string.toast_phone_incorrect), ShadowToast.getTextOfLatestToast())
        host.back()

        // without consent the agreement dialog asks first; agreeing goes on
        host.tap("我的")
        host.type("13962300002")
        host.tap("登录")
        host.tap("同意")
        host.untilShown("验证码已发送 +86 13962300002")
        host.type("000000".takeIf { it != StubBackend.smsCode("13962300002") } ?: "000001")
        host.until("refused") { ShadowToast.getTextOfLatestToast() == "验证码不正确" || host.shows("验证码不正确") }
        assertTrue(host.top is LoginActivity)
    }

    @Test
    fun weChatIsNotInstalledAndItsAuthCodeLogsIn() {
        signedIn(null)
        val host = launchApp()
        host.tap("我的")
        host.tap("agree")
        // the WeChat icon, the middle one of the other ways to log in
        host.tapIcon(1) { it.top > host.top!!.window.decorView.height * 0.8f }
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast())

        // the code WeChat hands back to WXEntryActivity signs a new user in
        WxLoginResultHandler.handleResult("wx-auth-0002", 0, null)
        host.until("logged in") { host.top is MainActivity }
        runBlocking { assertTrue(UserUtil.isUserLogin()) }
        assertEquals(1, StubBackend.state("user").count { it.toString().contains("wx-auth-0002") })
    }

    @Test
    fun aOneKeyOfferTheCarrierRefusesFallsBackToTheSmsCode() {
        signedIn(null)
        val host = launchApp()
        // the carrier pre-fetched the number; the stand-in's auth page answers "not available"
        FlowBus.post(ShanYanResultEvent(ShanYanResultModel("139****0003", "CMCC")))
        host.settle()
        assertTrue(host.top is MainActivity)
        host.tap("我的")
        host.logInWithSms("13962300003")
    }

    @Test
    fun anExpiredSessionAsksForALoginAgain() {
        signedIn("13962300004")
        runBlocking { UserUtil.saveUserAuthInfo(GsonUtils.toJson(UserUtil.getUserAuthInfo()!!.copy(accessToken = "expired"))) }
        val host = launchApp()
        // the start's first call is answered 401: the main screen opens the login page
        host.until("login page") { host.top is LoginActivity }
        host.logInWithSms("13962300004")
        runBlocking { assertNotEquals("expired", UserUtil.getAccessToken()) }
    }
}
