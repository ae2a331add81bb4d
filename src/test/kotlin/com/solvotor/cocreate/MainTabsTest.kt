package com.solvotor.cocreate

import com.solvotor.login.ui.LoginActivity
import com.solvotor.publish.ui.PublishEntranceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** K3: the bottom tabs; every tab but HOME asks a guest to log in first. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class MainTabsTest {
    @Test
    fun aGuestLogsInForATabThenMovesBetweenTabs() {
        session(null)
        val host = AppHost().launch()
        host.tap("二创")
        assertTrue(host.top is LoginActivity)
        host.type("13800000003")
        host.tap("agree")
        host.tap("登录")
        host.type(StubBackend.smsCode("13800000003"))
        val main = host.top as MainActivity
        assertEquals(BottomBarView.Tab.RECREATION, main.currentTab)
        assertTrue("精选作品" in host.texts())

        host.tap("消息")
        assertEquals(BottomBarView.Tab.MESSAGE, main.currentTab)
        assertTrue("互动消息" in host.texts())
        // PUBLISH is an action: it opens the publish entrance and the tab stays as it was.
        host.tap("发布")
        assertTrue(host.top is PublishEntranceActivity)
        host.back()
        assertEquals(BottomBarView.Tab.MESSAGE, (host.top as MainActivity).currentTab)
    }

    @Test
    fun aGuestWhoLeavesTheLoginPageStaysOnHome() {
        session(null)
        val host = AppHost().launch()
        host.tap("我的")
        host.back()
        assertEquals(BottomBarView.Tab.HOME, (host.top as MainActivity).currentTab)
    }
}
