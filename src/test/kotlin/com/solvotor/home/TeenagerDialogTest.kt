package com.solvotor.home

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.common.utils.TeenagerDialogPrefs
import com.solvotor.common.utils.UserUtil
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.home.ui.dialog.TeenagerDialog
import com.solvotor.home.ui.dialog.TeenagerDialogManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.StubBackend

/** The teen-mode reminder (H11): shown once a day to a user without teen mode, answered by either button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeenagerDialogTest {

    @Before
    fun loginWithProfile() = runBlocking<Unit> {
        val auth = StubBackend.login("13800000001")
        // the profile the app keeps after login
        val info = (UserRepositoryImpl().fetchUserInfo(auth.userId!!.toInt()) as ResultWrapper.Success).data
        UserUtil.saveUserInfo(GsonUtils.toJson(info))
        // not yet answered today
        DataStoreManager.set(TeenagerDialogPrefs.KEY_DISMISSED_DATE, "")
    }

    private fun shownDialog(onEnable: () -> Unit): TeenagerDialog? {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        TeenagerDialogManager.launchShowDialog(activity, onEnable)
        idleUntil("prompt checked") { ShadowDialog.getLatestDialog() != null || runBlocking { !TeenagerDialogManager.shouldShowDialog() } }
        return ShadowDialog.getLatestDialog() as? TeenagerDialog
    }

    @Test
    fun laterDismissesItForTheRestOfTheDay() {
        val dialog = shownDialog {}!!
        dialog.binding.tvConfirm.performClick()
        assertFalse(dialog.isShowing)
        idleUntil("date saved") { runBlocking { DataStoreManager.get(TeenagerDialogPrefs.KEY_DISMISSED_DATE, "") } == TeenagerDialogPrefs.currentDateString() }
        assertFalse(runBlocking { TeenagerDialogManager.shouldShowDialog() })
        ShadowDialog.reset()
        assertNull(shownDialog {})
    }

    @Test
    fun enablingOpensTeenModeAndIsNotAskedAgainToday() {
        var opened = 0
        val dialog = shownDialog { opened++ }!!
        dialog.binding.llEnableTeenMode.performClick()
        assertEquals(1, opened)
        assertFalse(dialog.isShowing)
        idleUntil("date saved") { !runBlocking { TeenagerDialogManager.shouldShowDialog() } }
        assertTrue(runBlocking { UserUtil.getUserInfo() }!!.teenModeEnabled == 0)
    }
}
