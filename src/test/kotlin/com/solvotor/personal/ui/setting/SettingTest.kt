/*
 * Drives SettingVM against StubBackend with a logged-in user. recommending() reads
 * personalizedRecommendationEnabled from that user's row, so each UI step is compared with the
 * server. LoadCacheSize is sent first, and the test waits for a non-empty cacheSize before reading
 * the switch. A click while the switch is on only opens the confirm dialog, and the server still
 * says on. The confirm turns it off. A click while it is off turns it back on with no dialog.
 */
package com.solvotor.personal.ui.setting

import android.app.Application
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P12: personalized recommendations go off only after the confirm, and on again at once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingTest {

    /**
     * single throws unless exactly one user row has this id.
     */
    private fun recommending(userId: Int) =
        StubBackend.state("user").single { it["id"].asInt == userId }["personalizedRecommendationEnabled"].asBoolean

    @Test
    fun recommendationsGoOffOnlyAfterTheConfirm() {
        val me = runBlocking { StubBackend.login("13750000030") }.userId
        val vm = SettingVM(UserRepositoryImpl())
        vm.onEvent(SettingEvent.LoadCacheSize)
        awaitUntil { vm.uiState.value.cacheSize.isNotEmpty() }
        assertTrue(vm.uiState.value.personalizedRecommendationEnabled)

        vm.onEvent(SettingEvent.OnPersonalizedRecommendSwitchClick)
        // The server is read right after the dialog opens, proving the click alone changed nothing
        // remotely.
        assertTrue(vm.uiState.value.showCloseRecommendDialog)
        assertTrue(recommending(me))
        vm.onEvent(SettingEvent.OnPersonalizedRecommendDisableConfirm)
        awaitUntil { !vm.uiState.value.personalizedRecommendationEnabled }
        assertEquals(false, recommending(me))
        vm.onEvent(SettingEvent.OnPersonalizedRecommendSwitchClick)
        awaitUntil { vm.uiState.value.personalizedRecommendationEnabled }
        assertTrue(recommending(me))
    }
}
