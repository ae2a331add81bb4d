package com.solvotor.home

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.carousel.BasUiState
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.home.viewmodel.HomeEvent
import com.solvotor.home.viewmodel.HomeViewModel
import com.solvotor.home.ui.HomeScreen
import com.solvotor.ui.composeHost
import com.solvotor.ui.withRegisteredHost
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** The home feed (H1), its voice switch (H2) and collecting a card (H3). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeFeedTest {
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    @Before
    fun login() {
        runBlocking { StubBackend.login("13800000002") }
    }

    private fun vm() = HomeViewModel(UserRepositoryImpl(), AppConfigRepositoryImpl(), CoCreationRepositoryImpl(),
        ApplicationProvider.getApplicationContext())

    private fun HomeViewModel.loaded(): List<UserRecommendVO> {
        onEvent(HomeEvent.LoadHomeData)
        idleUntil("feed") { uiState.value.basUiState == BasUiState.DefaultBasUiState }
        return uiState.value.recommendList
    }

    @Test
    fun feedShowsPublishedRolesAndStoriesAndLoadsTheNextPage() {
        val vm = vm()
        val first = vm.loaded()
        val published = StubBackend.state("role").count { it["status"].asInt == 1 } +
            StubBackend.state("story").count { it["status"].asInt == 1 }
        assertEquals(minOf(10, published), first.size)
        assertTrue(first.any { it.type == 1 } && first.any { it.type == 2 })
        if (published > 10) {
            vm.onEvent(HomeEvent.LoadMoreHomeData)
            idleUntil("page 2") { vm.uiState.value.recommendList.size > 10 }
            assertEquals(minOf(20, published), vm.uiState.value.recommendList.size)
        }
        assertEquals(vm.uiState.value.recommendList.size < published, vm.uiState.value.hasMoreData)
    }

    @Test
    fun aCardShowsItsStoryAndItsCollectButtonSavesIt() {
        val vm = vm()
        val story = vm.loaded().first { it.type == 2 && it.isCollect != true && (it.collects ?: 0) == 0 }
        val chats = mutableListOf<UserRecommendVO>()
        // the home fragment's wiring of the screen
        compose.setContent {
            val state by vm.uiState.collectAsState()
            val sound by vm.autoPlayFlow.collectAsState()
            val index by vm.currentIndexFlow.collectAsState()
            HomeScreen(state, sound, null, state.isRefreshing, false,
                onLoginClick = { vm.onEvent(HomeEvent.LoadMoreHomeData) }, onRetry = { vm.onEvent(HomeEvent.RefreshHomeData) },
                onPlayUserClick = vm::playRecommendVoice, currentIndex = index, onResetInput = vm::clearPendingAutoPlay,
                onCreateClick = {}, onSearchClick = {}, onRefreshClick = vm::toggleAutoPlay, onDetailClick = {},
                onChatClick = { chats += it }, onRoleClick = { vm.onEvent(HomeEvent.CollectChange(it)) }, onCommand = {})
        }
        // the view model puts the story in front, as a deep link or the detail page does
        compose.runOnIdle { vm.onPinRecommend(story) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("《${story.name}》").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("收藏").performClick()
        idleUntil("collected") { vm.uiState.value.recommendList.first { it.id == story.id && it.type == 2 }.isCollect == true }
        assertTrue(StubBackend.state("collect").any { it["businessId"].asString == story.id.toString() && it["businessType"].asInt == 3 })
        compose.waitUntil(5_000) { compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("开始聊天").performClick()
        assertEquals(listOf(story.id), chats.map { it.id })

        // collecting again, past the button's debounce, takes it back
        Thread.sleep(700)
        compose.onNodeWithText("1").performClick()
        idleUntil("uncollected") { vm.uiState.value.recommendList.first { it.id == story.id && it.type == 2 }.isCollect == false }
        assertFalse(StubBackend.state("collect").any { it["businessId"].asString == story.id.toString() && it["businessType"].asInt == 3 })
    }

    @Test
    fun theVoiceSwitchIsKeptAndTheCardTextIsSpokenInSentences() {
        val vm = vm()
        idleUntil("saved switch read") { vm.uiState.value.currentUserId > 0 }
        vm.toggleAutoPlay()
        assertTrue(vm.autoPlayFlow.value)
        idleUntil("auto-play saved") { runBlocking { DataStoreManager.get("audio_auto_play", false) } }
        val next = vm()
        idleUntil("auto-play restored") { next.uiState.value.currentUserId > 0 && next.autoPlayFlow.value }
        next.toggleAutoPlay()
        idleUntil("auto-play off") { !runBlocking { DataStoreManager.get("audio_auto_play", true) } }

        assertEquals(listOf("你好。", "再见！", "好"), vm.splitSentences("你好。再见！好"))
    }
}
