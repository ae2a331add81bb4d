/*
 * Blocks another user through the repository and then unblocks them from the blacklist page. A
 * second account is logged in on StubBackend only to learn its userId. A different account is then
 * made the session, and that session blocks the first. The test walks from the personal centre
 * through 设置 and 隐私设置 to 黑名单. Tapping 移除 must clear the row on screen and also in the server's
 * "black" table.
 */
package com.solvotor.personal.ui.setting

import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.startOnMyCentre
import com.solvotor.personal.waitFor
import com.solvotor.personal.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P20: settings, privacy, the blacklist lists the users I blocked, and removing one unblocks them. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class BlacklistTest {

    @Test
    fun aBlockedUserIsListedAndRemovingUnblocksThem() {
        val other = runBlocking { StubBackend.login("13750000003") }.userId
        session("13750000004")
        runBlocking { UserRepositoryImpl().cancelUserFollow(other) }
        val host = startOnMyCentre()
        host.tap("设置")
        host.waitFor("隐私设置")
        host.tap("隐私设置")
        host.waitFor("黑名单")
        host.tap("黑名单")
        host.waitFor("用户0003", "移除")

        host.tap("移除")
        // The screen check alone would pass if the row were only hidden locally. The assertion
        // after it therefore counts the server rows whose targetId is that user.
        host.waitUntil("still listed") { "用户0003" !in host.texts() }
        assertEquals(0, StubBackend.state("black").count { it["targetId"].asInt == other })
    }
}
