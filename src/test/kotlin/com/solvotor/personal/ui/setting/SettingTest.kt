package com.solvotor.personal.ui.setting

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.record
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P12 and P13: settings show the invite entry, switch recommendations off after a confirm, clear the cache, and log out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingTest {

    private fun recommending(userId: Int) =
        StubBackend.state("user").single { it["id"].asInt == userId }["personalizedRecommendationEnabled"].asBoolean

    @Test
    fun recommendationsGoOffOnlyAfterTheConfirmAndLogoutEndsTheSession() {
        val me = runBlocking { StubBackend.login("13750000030") }.userId
        val vm = SettingVM(UserRepositoryImpl())
        val effects = vm.viewModelScope.record(vm.effectFlow)
        vm.onEvent(SettingEvent.LoadCacheSize)
        awaitUntil { vm.uiState.value.cacheSize.isNotEmpty() }
        // every user of the stand-in has an invite code
        assertTrue(vm.uiState.value.showInviteEntry)
        assertTrue(vm.uiState.value.personalizedRecommendationEnabled)

        vm.onEvent(SettingEvent.OnPersonalizedRecommendSwitchClick)
        assertTrue(vm.uiState.value.showCloseRecommendDialog)
        assertTrue(recommending(me))
        vm.onEvent(SettingEvent.OnPersonalizedRecommendDisableConfirm)
        awaitUntil { !vm.uiState.value.personalizedRecommendationEnabled }
        assertEquals(false, recommending(me))
        vm.onEvent(SettingEvent.OnPersonalizedRecommendSwitchClick)
        awaitUntil { vm.uiState.value.personalizedRecommendationEnabled }
        assertTrue(recommending(me))

        vm.onEvent(SettingEvent.OnClearCacheClick)
        assertEquals("0MB", vm.uiState.value.cacheSize)

        vm.onEvent(SettingEvent.OnLogoutConfirm)
        awaitUntil { SettingEffect.NavigateToLogin in effects }
        assertTrue(runBlocking { UserRepositoryImpl().fetchCertificationStatus() } is ResultWrapper.Failure)
    }
}
