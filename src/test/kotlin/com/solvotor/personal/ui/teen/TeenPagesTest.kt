/*
 * Turns teen mode on and off through the real screens, then checks the teen home. teenMode() reads
 * the account's teenModeEnabled from StubBackend, so each UI step is checked against the server.
 * The first test types 1234 twice and expects TeenaListActivity and 1. It goes back through the
 * top-left icon, types 1234 again, and expects MainActivity and 0. The second test prepares the
 * state through the repository and UserUtil before launch. The app then shows three teen items,
 * and opening one shows TeenagerContentActivity.
 */
package com.solvotor.personal.ui.teen

import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.MainActivity
import com.solvotor.cocreate.session
import com.solvotor.common.utils.UserUtil
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.backendUser
import com.solvotor.personal.startOnMyCentre
import com.solvotor.personal.tapIcon
import com.solvotor.personal.waitFor
import com.solvotor.personal.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** P23 teen mode turned on from 我的 → 设置 → 青少年模式 and off again from the teen home; P24 the teen home's content. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class TeenPagesTest {

    private fun teenMode(mobile: String) = backendUser(mobile)["teenModeEnabled"].asInt

    @Test
    fun aConfirmedPasswordTurnsTeenModeOnAndTheSamePasswordOff() {
        session("13750290023")
        val host = startOnMyCentre()
        host.tap("设置")
        host.tap("青少年模式")
        host.tap("开启青少年模式")
        host.waitFor("设置密码")
        host.type("1234")
        host.waitFor("确认密码")
        host.type("1234")
        // The same 1234 goes into both the 设置密码 and 确认密码 steps, so the confirmation matches.
        host.waitUntil("not in teen mode") { host.top is TeenaListActivity }
        assertEquals(1, teenMode("13750290023"))

        // the teen home's top-left icon leads back to the introduction
        host.tapIcon()
        host.waitFor("已开启", "关闭青少年模式")
        host.tap("关闭青少年模式")
        host.type("1234")
        host.waitUntil("still in teen mode") { host.top is MainActivity }
        assertEquals(0, teenMode("13750290023"))
    }

    @Test
    fun theTeenHomeListsTheTeenContentAndOpensAnItem() {
        session("13750290024")
        runBlocking {
            UserRepositoryImpl().checkUsernameAvailable("1234")
            UserUtil.updateTeenModeEnabled(1)
        }
        val host = AppHost().launch()
        host.waitFor("青少年读物1", "青少年读物2", "青少年读物3")
        host.tap("青少年读物2")
        host.waitFor("适合青少年阅读的内容2")
        // The exact class is compared, not is, so a subclass of TeenagerContentActivity would
        // fail.
        assertEquals(TeenagerContentActivity::class.java, host.top!!.javaClass)
    }
}
