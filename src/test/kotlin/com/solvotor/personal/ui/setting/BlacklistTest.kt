package com.solvotor.personal.ui.setting

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.carousel.BasUiState
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.record
import com.solvotor.personal.ui.setting.privacy.blacklist.BlacklistEffect
import com.solvotor.personal.ui.setting.privacy.blacklist.BlacklistIntent
import com.solvotor.personal.ui.setting.privacy.blacklist.BlacklistVM
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P20: the blacklist lists the users I blocked, and removing one unblocks them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlacklistTest {

    @Test
    fun aBlockedUserIsListedAndRemovingUnblocksThem() {
        val other = runBlocking { StubBackend.login("13750000003") }.userId
        runBlocking {
            StubBackend.login("13750000004")
            UserRepositoryImpl().cancelUserFollow(other)
        }
        val vm = BlacklistVM(UserRepositoryImpl())
        val effects = vm.viewModelScope.record(vm.effectFlow)
        vm.onEvent(BlacklistIntent.LoadData)
        awaitUntil { vm.uiState.value.blacklist.isNotEmpty() }
        val item = vm.uiState.value.blacklist.single()
        assertEquals(other.toString(), item.userId)

        vm.onEvent(BlacklistIntent.OnRemoveClick(item))
        awaitUntil { BlacklistEffect.ShowToast("已从黑名单移除") in effects && vm.uiState.value.blacklist.isEmpty() }
        assertEquals(BasUiState.EmptyState("暂无黑名单～"), vm.uiState.value.basUiState)
        assertEquals(0, StubBackend.state("black").count { it["targetId"].asInt == other })
    }
}
