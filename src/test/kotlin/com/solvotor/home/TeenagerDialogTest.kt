package com.solvotor.home

import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.MainActivity
import com.solvotor.cocreate.session
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.common.utils.TeenagerDialogPrefs
import com.solvotor.home.ui.dialog.TeenagerDialogManager
import com.solvotor.personal.ui.teen.TeenIntroductionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The teen-mode reminder of MainActivity (H11): once a day to a user without teen mode, answered by either button. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class TeenagerDialogTest {

    @Before
    fun loginWithProfile() = runBlocking<Unit> {
        // a new user: teen mode off
        session("13770000011")
        // not yet answered today
        DataStoreManager.set(TeenagerDialogPrefs.KEY_DISMISSED_DATE, "")
        newProcess()
    }

    /** The reminder is asked for once a process: each start here is a new one. */
    private fun newProcess() =
        TeenagerDialogManager::class.java.getDeclaredField("dialogShown").run { isAccessible = true; setBoolean(null, false) }

    /** The reminder's check of the last start has ended (its launch in the manager's scope is done). */
    private fun checked() = (TeenagerDialogManager::class.java.getDeclaredField("scope").run { isAccessible = true; get(null) } as CoroutineScope)
        .coroutineContext[Job]!!.children.none()

    private fun start(): AppHost = AppHost().apply {
        launch()
        waitFor("main") { top is MainActivity && "开始聊天" in texts() }
    }

    @Test
    fun laterDismissesItForTheRestOfTheDayEnablingOpensTeenMode() {
        val host = start()
        host.waitFor("reminder") { "我知道了" in host.texts() }
        host.tap("我知道了")
        host.waitFor("date saved") { runBlocking { DataStoreManager.get(TeenagerDialogPrefs.KEY_DISMISSED_DATE, "") } == TeenagerDialogPrefs.currentDateString() }
        assertFalse("我知道了" in host.texts())

        // the next start of the day does not ask
        newProcess()
        val again = start()
        again.waitFor("checked") { checked() }
        assertFalse("我知道了" in again.texts())

        // a start on another day asks again
        runBlocking { DataStoreManager.set(TeenagerDialogPrefs.KEY_DISMISSED_DATE, "") }
        newProcess()
        val next = start()
        next.waitFor("reminder") { "开启青少年模式" in next.texts() }
        next.tap("开启青少年模式")
        assertTrue(next.top is TeenIntroductionActivity)
        next.waitFor("date saved") { !runBlocking { TeenagerDialogManager.shouldShowDialog() } }
    }
}
