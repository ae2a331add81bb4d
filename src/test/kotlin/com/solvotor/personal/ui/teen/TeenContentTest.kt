package com.solvotor.personal.ui.teen

import android.app.Application
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.ui.widget.ListState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P24: teen mode's restricted home lists the server's teen content. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeenContentTest {

    @Test
    fun theTeenContentListIsLoaded() {
        runBlocking { StubBackend.login("13750000090") }
        val vm = TeenaListVM(UserRepositoryImpl())
        vm.refresh()
        awaitUntil { vm.state.value.items.isNotEmpty() }
        assertEquals(listOf("青少年读物1", "青少年读物2", "青少年读物3"), vm.state.value.items.map { it.title })
        // all of it fits one page, so there is no more to load
        vm.loadMore()
        awaitUntil { vm.state.value.requestState != ListState.LoadMoreState.LoadingMore }
        assertEquals(3, vm.state.value.items.size)
    }
}
