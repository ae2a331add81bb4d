package com.solvotor.personal.ui.fans

import android.app.Application
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P5: my fans and follows, and following a fan back from the list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FansListTest {

    @Test
    fun aFanIsListedAndFollowingBackMovesThemIntoMyFollows() {
        val me = runBlocking { StubBackend.login("13750000071") }.userId
        val fan = runBlocking {
            val fan = StubBackend.login("13750000070").userId
            UserRepositoryImpl().fetchUserFollowCount(me)
            StubBackend.login("13750000071")
            fan
        }
        val vm = FansListVM(UserRepositoryImpl())
        vm.onEvent(FansEvent.LoadData)
        awaitUntil { vm.uiState.value.fansList.isNotEmpty() && vm.uiState.value.followViewState !is app.carousel.BasUiState.Loading }
        assertEquals(listOf(fan.toString()), vm.uiState.value.fansList.map { it.id })
        assertEquals(1, vm.uiState.value.fansCount)
        assertEquals(0, vm.uiState.value.followCount)

        val item = vm.uiState.value.fansList.single()
        vm.onEvent(FansEvent.OnFollowClick(item.id, item.relation))
        awaitUntil { vm.uiState.value.followList.isNotEmpty() }
        assertEquals(listOf(fan.toString()), vm.uiState.value.followList.map { it.id })
        assertEquals(1, vm.uiState.value.followCount)
    }
}
