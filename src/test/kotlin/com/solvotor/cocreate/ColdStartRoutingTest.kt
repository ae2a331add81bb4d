package com.solvotor.cocreate

import com.solvotor.common.utils.UserUtil
import com.solvotor.personal.ui.teen.TeenaListActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** K2: once the policy is accepted, a start goes to the main screen, or to the teen-mode home. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class ColdStartRoutingTest {
    @Test
    fun aGuestStartsOnTheHomeTab() {
        session(null)
        val host = AppHost().launch()
        assertTrue(host.top is MainActivity)
        assertTrue("推荐" in host.texts())
    }

    @Test
    fun aUserInTeenModeStartsOnTheTeenHome() {
        session("13800000002")
        runBlocking { UserUtil.updateTeenModeEnabled(1) }
        assertTrue(AppHost().launch().top is TeenaListActivity)
    }
}
