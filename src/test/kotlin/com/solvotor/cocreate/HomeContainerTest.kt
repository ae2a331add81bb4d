/*
 * Drives the home container under Robolectric against the stub backend, as a signed-in user and as
 * a guest, checking which party rooms each sub-tab lists and which activity a top-bar tap opens.
 */
package com.solvotor.cocreate

import com.solvotor.create.ui.web.RankWebViewActivity
import com.solvotor.home.ui.search.SearchActivity
import com.solvotor.login.ui.LoginActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** K4: the home container's 推荐/派对 tabs, the party sub-tabs and the top-bar buttons. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class HomeContainerTest {
    @Test
    fun aUserMovesBetweenTheFeedAndThePartiesAndOpensTheTopBarPages() {
        session("13800000001")
        val host = AppHost().launch()
        // volume and search show no text, so tap falls back to matching them by content
        // description.
        host.tap("volume")
        assertTrue("声音开" in host.texts())
        host.tap("search")
        assertTrue(host.top is SearchActivity)
        host.back()

        host.tap("派对")
        assertTrue("故事2共创派对" in host.texts())
        // The joined sub-tab lists only the rooms this user is in.
        host.tap("已参与")
        assertTrue("故事1共创派对" in host.texts())
        assertFalse("故事2共创派对" in host.texts())
        // The brackets match only a content description, so this picks the 推荐 sub-tab rather than
        // the top 推荐 tab.
        host.tap("[推荐]")
        host.tap("灵感巅峰榜")
        assertTrue(host.top is RankWebViewActivity)
    }

    @Test
    fun aGuestIsAskedToLogInForTheJoinedParties() {
        session(null)
        val host = AppHost().launch()
        host.tap("派对")
        host.tap("已参与")
        assertTrue(host.top is LoginActivity)
        host.back()
        assertTrue("故事2共创派对" in host.texts())
    }
}
